/*
 * Parses a 2xx HTTP response body into a DOM Document. It returns null when the response, entity,
 * stream or builder is missing, when the status is outside 200 to 299, or when parsing throws.
 * Before parsing, the builder factory is set not to expand entity references and, where the parser
 * supports it, not to load external general or parameter entities.
 */
package com.ralbera.middleware.http;

import java.io.InputStream;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.w3c.dom.Document;

public class KhhHttpXml {
  
  /**
   * 构造函数 
   */
  public KhhHttpXml() {
    
  }
  
  /**
   * http resp解析
   */
  public Document parse(HttpResponse httpResp) {
    Document dom = null;
    
    if (null == httpResp) {
      return dom;
    }
    
    //获取resp code
    int respCode = (httpResp.getStatusLine()).getStatusCode();
    if ((respCode < HttpStatus.SC_OK) || (respCode >= HttpStatus.SC_MULTIPLE_CHOICES)) {
      return dom;
    }
    
    //获取resp body
    HttpEntity respEntity = httpResp.getEntity();
    if (null == respEntity) {
      return dom;
    }
    
    try {
      //获取content
      InputStream in = respEntity.getContent();
      if (null == in) {
        return dom;
      }
      
      //XML数据解析
      DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
      if (null == dbf) {
          return dom;
      }
      
      // do not resolve external entities
      dbf.setExpandEntityReferences(false);
      // These features are set in their own try block, so a parser that lacks them still goes on
      // to parse the body without those settings.
      try {
          dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
          dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
      } catch (ParserConfigurationException e) {
          // parser does not support these features
      }
           
      DocumentBuilder db = dbf.newDocumentBuilder();
      if (null == db) {
          return dom;
      }
           
      dom = db.parse(in);
      in.close();
      
      return dom;
    }catch (Exception e) {
      e.printStackTrace();
      return null;
    }
  }
  
}
