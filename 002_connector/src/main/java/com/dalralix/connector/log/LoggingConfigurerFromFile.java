package com.dalralix.connector.log;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.util.HashMap;
import java.util.Map;

/*
 * This class has the following Assumptions:
 * 1. All loggers are defined following the standard java package hierarchy. This means that the packaging of the java
 *         classes represents the categories logging hierarchy.
 * 2. There is one root logger and different categories loggers that can overwrite the rootLogger settings.
 * 3. Loggers have two states "error" or "debug".
 */
public class LoggingConfigurerFromFile {
  
  private static final Logger LOGGER = LoggerFactory.getLogger(LoggingConfigurerFromFile.class);
  private static String debugPropFile = "/rc/log4jDebug.properties";
  private static String errorPropFile = "/rc/log4j.properties";
  private static File debugPropFileAlt = new File("C:/temp/log/log4jDebug.properties");
  private static File errorPropFileAlt = new File("C:/temp/log/log4j.properties");


  private enum LogLevel {
    DEBUG,
    ERROR
  }
  
  /**
   * Keys are category names lowercased by the parsers, e.g. "com.dalralix" from
   * "log4j.category.com.dalralix=DEBUG".
   */
  private static Map<String, LogLevel> loggerMap = new HashMap<String,LogLevel>();
  /**
   * Used only when no category shares a leading package segment with the class name.
   */
  private static LogLevel rootLogLevel = LogLevel.ERROR;
  
  
  /*
   * Reads the root logger level and the "log4j.category.*" levels from the given properties file.
   */
  public static boolean setupLogging(File logConfigFile) {
    String categoryStr = "log4j.category";
    // Returning false lets setupLogging(boolean) know this source was not read.
    if(!logConfigFile.exists()){
      return false;
    }
    try{
      FileInputStream fstream = new FileInputStream(logConfigFile);
    
      DataInputStream in = new DataInputStream(fstream);
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String strLine;
      while ((strLine = br.readLine()) != null)   {
        strLine = strLine.trim();
        // Lowercasing makes the match on "rootlogger", "debug" and the category keys
        // case-insensitive.
        strLine = strLine.toLowerCase();
        System.out.println(strLine);
        // Any line that mentions rootLogger anywhere, including as a value, sets the root level.
        if(strLine.contains("rootLogger".toLowerCase())){
          rootLogLevel = strLine.contains("debug") ? LogLevel.DEBUG : LogLevel.ERROR;
          continue;
        }
        if(strLine.contains(categoryStr)){
          // The + 1 skips the dot after "log4j.category". For "log4j.category.com.a=debug", start
          // is 15, end is 20 and the key is "com.a".
          int start = strLine.indexOf(categoryStr) + categoryStr.length() + 1;
          int end = strLine.indexOf("=");
          // A level counts as DEBUG when "debug" appears anywhere on the line, including in the
          // category name; every other level is treated as ERROR.
          LogLevel level = strLine.contains("debug") ? LogLevel.DEBUG : LogLevel.ERROR;
          // Category levels read here are added to the ones already held; a repeated key keeps the
          // last level read.
          loggerMap.put(strLine.substring(start,end), level);
        }
      }
      //Close the input stream
      in.close();
      return true;
    }catch (Exception e){
      // Any read or parse failure, such as a category line without "=", is reported here and ends
      // reading with false, keeping entries already read.
      System.err.println("Error: " + e.getMessage());
      return false;
    }
    
  }
  /*
   * Reads the root logger level and the "log4j.category.*" levels from the given classpath resource,
   * replacing the previously read category levels.
   */
  public static boolean setupLogging(String filePath) {
    String categoryStr = "log4j.category";
    try{
      InputStream stream = LoggingConfigurerFromFile.class.getResourceAsStream(filePath);
      DataInputStream in = new DataInputStream(stream);
    
      BufferedReader br = new BufferedReader(new InputStreamReader(in));
      String strLine;
      // Unlike the File overload, this clears earlier category levels before reading.
      loggerMap.clear();
      while ((strLine = br.readLine()) != null)   {
          strLine = strLine.trim();
          strLine = strLine.toLowerCase();
          if(strLine.contains("rootLogger".toLowerCase())){
            rootLogLevel = strLine.contains("debug") ? LogLevel.DEBUG : LogLevel.ERROR;
            continue;
          }
          if(strLine.contains(categoryStr)){
            int start = strLine.indexOf(categoryStr) + categoryStr.length() + 1;
            int end = strLine.indexOf("=");
            LogLevel level = strLine.contains("debug") ? LogLevel.DEBUG : LogLevel.ERROR;
            loggerMap.put(strLine.substring(start,end), level);
          }
        
      }
      //Close the input stream
      in.close();
      return true;
    }catch (Exception e){
      System.err.println("Error: " + e.getMessage());
      return false;
    }
    
  }
  
  // uses the level of the category sharing the longest package prefix, else the root level
  public static boolean isDebug(String className){
    // Holds the index of the last matched segment, so -1 means no segment matched.
    int maxMatch = -1;
    LogLevel maxMatchLevel = LogLevel.ERROR;
    String str = className.trim();
    str = str.toLowerCase();
    String[] classParts = str.split("\\.");
    for(Map.Entry<String,LogLevel> entry: loggerMap.entrySet()){
      String[] keyParts = entry.getKey().split("\\.");
      int i = 0; 
      for(i=0; i<keyParts.length; i++){
          // Compares leading segments only. A key longer than the class name still counts its
          // matched prefix: for class "com.a", key "com.a.b" scores 1.
          if(classParts.length <=i || !(classParts[i].equalsIgnoreCase(keyParts[i]))){
            break;
          }
      }
      // Strict comparison, so on equal depth the entry met first in HashMap order wins, and that
      // order is not defined. For class "com.a.b", key "com.a" (1) beats "com" (0).
      if(i-1 > maxMatch){
        maxMatch = i-1;
        maxMatchLevel = entry.getValue();
      }
    }
    if(maxMatch == -1){
      return rootLogLevel == LogLevel.DEBUG;
    }
    return maxMatchLevel == LogLevel.DEBUG;
  }
  /**
   * Tries the classpath resource first and falls back to the fixed file path only when the
   * resource could not be read.
   */
  public static void setupLogging(boolean isDebug){
    if(isDebug){
      if(!setupLogging(debugPropFile)){
        setupLogging(debugPropFileAlt);
      }
    }else{
      if(!setupLogging(errorPropFile)){
        setupLogging(errorPropFileAlt);
      }
    }
  }
  /* NOT USED METHODS */
  /*
   * This method picks a filepath, an alternative content and try to first use the contents of the file 
   * and if it is empty use the alternative content instead.
   */
  private static void configureLogging(String filepath, String alternativeContent){
    // A missing resource gives null, which convertStreamToString turns into "", so the alternative
    // content is used.
    InputStream stream = LoggingConfigurerFromFile.class.getResourceAsStream(filepath);
    String log4jContent = "";
    try {
      log4jContent = convertStreamToString(stream);
      if(log4jContent == null || log4jContent.isEmpty()){
        log4jContent = alternativeContent;
      }
    } catch (IOException e) {
      e.printStackTrace();
    }
    configureLoggingFromString(log4jContent);
    
  }
  
  /*
   * This method picks a string and creates a temp log4j properties file with the string content.
   */
  private static void configureLoggingFromString(String log4jContent){
    File temp = null;
    try {
        // The file is written but its path is not kept or passed on, so the content is not applied
        // anywhere.
        temp = File.createTempFile("log4jProperties", null);
        temp.deleteOnExit(); // Delete temp file when program exits.
         
        // Write to temp file
        BufferedWriter out = new BufferedWriter(new FileWriter(temp));
        out.write(log4jContent);
        out.close();
    } catch (IOException e) {
        System.err.println(e);
    }
  }
  
  /*
   * Convert an Inputstream to a String
   */
  private static String convertStreamToString(InputStream is) throws IOException {
      if (is != null) {
          Writer writer = new StringWriter();
 
          char[] buffer = new char[1024];
          try {
              Reader reader = new BufferedReader(
                      new InputStreamReader(is, "UTF-8"));
              int n;
              while ((n = reader.read(buffer)) != -1) {
                  writer.write(buffer, 0, n);
              }
          } finally {
              is.close();
          }
          return writer.toString();
      } else {        
          return "";
      }
  }
}
