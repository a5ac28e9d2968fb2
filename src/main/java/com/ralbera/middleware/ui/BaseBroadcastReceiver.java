/*
 * Base receiver that sends and reads broadcasts for one action, given by getFilter, carrying an
 * int under the key from getMessageIdentifier. -1 stands for no message. register and unRegister
 * act on the instance that getReceiver returns, which need not be this one.
 */
package com.ralbera.middleware.ui;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

public abstract class BaseBroadcastReceiver extends BroadcastReceiver {

  private IntentFilter mFilter = null;
  protected Context mContext = null;
  protected final int KHH_BROADCAST_DEFAULT_MESSAGE = -1;
  
  protected abstract String getFilter();
  
  protected abstract String getMessageIdentifier();
  
  protected abstract BaseBroadcastReceiver getReceiver( final Context context );
  
  protected int getDefaultMessage(){
      
      return KHH_BROADCAST_DEFAULT_MESSAGE;
  }

  public BaseBroadcastReceiver( final Context context ) {
      
      if( null != context ) {
          
          // Keeps the application context, which sendBroadcast uses; with a null context mContext
          // stays null and sendBroadcast does nothing.
          mContext = context.getApplicationContext();
      }

      // getFilter is called from this constructor before subclass fields are set, so it must not
      // depend on them.
      mFilter = new IntentFilter( getFilter() );
  }
  
  @Override
  public abstract void onReceive( final Context context, final Intent intent );
  
  /**
   * Falls back to the default for a null intent, missing extras or a missing key.
   */
  public int getMessage( final Intent intent ) {
      
      if( null == intent ) {
          
          return getDefaultMessage();
      }
      
      Bundle bundle = intent.getExtras();
      if( null == bundle ) {
          
          return getDefaultMessage();
      }
      
      return bundle.getInt( getMessageIdentifier(), getDefaultMessage() );
  }
  
  public void register( final Context context ) {
      
      if( null == context || null == mFilter ) {
          
          return;
      }

      // unRegister must get the same instance back from getReceiver, or unregisterReceiver gets a
      // receiver that was never registered.
      BaseBroadcastReceiver r = getReceiver( context );
      if (null != r) {

          context.registerReceiver( r, mFilter );
      }
  }

  public void unRegister( final Context context ) {

      if( null == context ) {
          
          return;
      }
      
      BaseBroadcastReceiver r = getReceiver( context );
      if (null != r) {

          context.unregisterReceiver( r );
      }
  }
  
  public void sendBroadcast( final int message ) {
      
      if( null == mContext ) {
          
          return;
      }
      
      // The default value is never sent, since a receiver could not tell it from a missing extra.
      if( getDefaultMessage() == message ) {
          
          return;
      }
      
      Intent intent = new Intent( getFilter() );
      if( null != intent ) {
          
          intent.putExtra( getMessageIdentifier(), message );
          mContext.sendBroadcast( intent );
      }
  }
}
