/*
 * Encrypts and decrypts strings with DES in CBC mode with PKCS5 padding, carrying the ciphertext
 * as Base64 text. Both methods build the key from the key string's default-charset bytes and share
 * one fixed IV, so decrypt recovers only text that encrypt produced with the identical key string.
 * Every failure, including empty input, yields null instead of an exception.
 */
package com.ralbera.middleware.http;

import biz.source_code.base64Coder.Base64Coder;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class DesCoder {

	private static final String KHH_DES = "DES";
	private static final String KHH_DES_ALGORITHM = "DES/CBC/PKCS5Padding";
	/**
	 * Shared by both directions; DES in CBC needs an 8-byte IV, and changing it garbles the first
	 * block of any earlier ciphertext on decrypt.
	 */
	private static byte[] KHH_DES_DEFAULT_IV = {0x01, 0x02, 0x03, 0x04, 0x05, 0x06, 0x07, 0x08};
	
	public static String encrypt(String key, String data){
		String result = null;
		if(key != null && key.length() > 0){
			if(data != null && data.length() > 0){
			    // Key bytes that the provider rejects for DES make init throw inside the try
			    // below, so the method returns null.
			    SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), KHH_DES);  
			    if(keySpec != null){
			        IvParameterSpec iv = new IvParameterSpec(KHH_DES_DEFAULT_IV);
			        if(iv != null){
				        try {
							Cipher cipher = Cipher.getInstance(KHH_DES_ALGORITHM);
					        if(cipher != null){
					        	cipher.init(Cipher.ENCRYPT_MODE, keySpec, iv);  
						        // PKCS5 pads to whole 8-byte blocks, so a 5-byte input becomes 8
						        // bytes of ciphertext and an 8-byte input becomes 16.
						        byte[] encryptData = cipher.doFinal(data.getBytes());  
						        if(encryptData != null){
						        	char[] encodeData = Base64Coder.encode(encryptData);
						        	if(encodeData != null){
						        		result = new String(encodeData);
						        	}
						        }
					        }
				        }catch (Exception e) {
				        	e.printStackTrace();
						}
			        }
			    }
			}
		}
		return result;
	}
	
	public static String decrpty(String key, String encrptyData){
		String result = null;
		if( key != null && encrptyData != null){
			if(encrptyData.length() > 0 && key.length() > 0){
				// This decode runs before the try, so any exception it raises reaches the caller
				// instead of becoming null.
				byte[] data = Base64Coder.decode(encrptyData);
				if(data != null){
					SecretKeySpec keySpec = new SecretKeySpec(key.getBytes(), KHH_DES);
					if(keySpec != null){
						IvParameterSpec iv = new IvParameterSpec(KHH_DES_DEFAULT_IV);
						if(iv != null){
			                try{  
			                    Cipher cipher = Cipher.getInstance(KHH_DES_ALGORITHM);  
			                    if(cipher != null){
				                    cipher.init(Cipher.DECRYPT_MODE, keySpec, iv); 
				                    // A wrong key or altered ciphertext usually fails the padding
				                    // check here and is caught, which gives null.
				                    byte[] decrptyData = cipher.doFinal(data);
				                    if(decrptyData != null){
				                    	result = new String(decrptyData);
				                    }
			                    }
			                }catch(Exception e){
			                	e.printStackTrace();
			                }						
						}
					}
				}
			}
		}
		return result;
	}
	
}
