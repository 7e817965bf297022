package com.ixnotec.dragon.toolkit.platform.api;

import com.ixnotec.dragon.toolkit.platform.impl.AssetFileManagerImpl;
import com.ixnotec.dragon.toolkit.platform.impl.DefaultLooperThread;
import com.ixnotec.dragon.toolkit.platform.impl.HandlerExecutor;
import com.ixnotec.dragon.toolkit.platform.impl.HttpRequest;
import com.ixnotec.dragon.toolkit.platform.impl.ObjectContext;
import com.ixnotec.dragon.toolkit.platform.impl.ProductInfoImpl;

/**
 * This class contains static factory functions for platform-specific objects.
 * 
 */
public class ObjectFactory {
  
  /**
   * Creates a TaskExecutor.
   * 
   * @return executor object
   */
  public static TaskExecutor createExecutor() {  return new HandlerExecutor(); }
  
  /**
   * Wraps a native context in an AppContext object, which is then used
   * in follow on API calls that need a context.
   * 
   * @param platformContext native context to wrap
   * @return AppContext object
   */
  public static AppContext wrapContext(Object platformContext) {  return new ObjectContext(platformContext); }
  
  /**
   * Creates a new LooperThread object.
   * 
   * @return thread
   */
  public static LooperThread createLooperThread() { return new DefaultLooperThread(); }
  
  /**
   * Creates a new named LooperThread object.
   * 
   * @param name thread name
   * @return thread
   */
  public static LooperThread createNamedThread(String name) { return new DefaultLooperThread(name); }
  
  /**
   * Creates a new Transport object, which can be used to send HTTP requests.
   * 
   * @return Transport object
   */
  public static Transport createRequest(boolean useHttps, String hostName, String proxyUrl, AppContext context, Transport.Completion completion) {  return new HttpRequest(useHttps, hostName, proxyUrl, context, completion); }
  
  /**
   * Creates an object that provides information about the hosting application.
   * 
   * @param c application context
   * @return information about the application
   */
  public static ProductInfo createProductInfo(AppContext c) {  return ProductInfoImpl.create(c); }
  
  /**
   * Creates a manager for assets and other files.
   * 
   * @param appctxt
   * application context
   * @param assetExt
   * extension for all assets
   * @param assetPath
   * directory path that contains all assets
   * @return manager object
   */
  public static AssetFileManager createFileManager(AppContext appctxt, String assetExt, String assetPath) {  return new AssetFileManagerImpl(appctxt, assetExt, assetPath); }
}
