/*
 * Copies a bundled asset database into a directory under the app's files directory and opens it
 * with SQLiteDatabase, keeping each opened handle in a map keyed by asset name. The constructor
 * sets the directory pattern, and getPackageDbDir fills that pattern with the package name.
 * openDatabase first calls migrateOldDatabase, then creates the directory if needed, copies the
 * asset over the destination file, and opens the copy only when the copy returned true. The
 * directory pattern is a static field, so the most recently constructed instance sets it for every
 * instance.
 */
package com.selritec.wfoj.clean.juwef.junk;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.selritec.wfoj.clean.StringDecoder;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * 数据库 asset 复制与打开处理类
 */
public class AssetDatabaseManager {

	private static String decodedConstant = StringDecoder.decode("");
	/**
	 * Format pattern for the database directory; it is static, so every instance uses the value
	 * written by the last constructor to run.
	 */
	private static String dbDirectory = "";
	private static AssetDatabaseManager instance = null;
	/**
	 * Opened databases keyed by the name passed to openDatabase; opening the same name again
	 * replaces the earlier entry.
	 */
	private Map databases;
	private Context context = null;

/**
     * 构造函数
     */
	public AssetDatabaseManager(Context context){
		databases    = new HashMap();
		this.context = context;

		File filesDir = context.getFilesDir();

		filesDir.getAbsolutePath();
		// 数据库存放目录
		dbDirectory = filesDir.getAbsolutePath() + StringDecoder.decode("");
		
	}

	/**
	 * Uses dbDirectory as a String.format pattern with the package name as its argument, so the
	 * constructor must have run first.
	 */
	private String getPackageDbDir() {
		return String.format(dbDirectory, context.getApplicationInfo().packageName); 
	}
	
    /**
     * 文件复制，assets -> 缓存文件夹
     * @param src string
     * @param dst string
     * @return boolean
     */
	private boolean copyAssetToFile(String src,String dst){


		// Both streams are declared outside the try so the finally block can close whichever ones
		// were opened.
		InputStream assetInput   = null;
		OutputStream dbOS 	    = null;
		
		try {
	    	
			// 获得assets中的文件  
			assetInput = context.getAssets().open(src); 
			
		    FileOutputStream localFileOutputStream;
		    // If the destination cannot be opened, the method returns false before any bytes are
		    // written, and the finally block still closes the asset stream.
		    try {
		        localFileOutputStream = new FileOutputStream(dst);
		    } catch (Exception e) {
		        e.printStackTrace();
		        return false;
		    }
		    dbOS = localFileOutputStream;
		   
		    // Copies in 1024-byte chunks until read returns 0 or less; for example, a 2500-byte
		    // asset is written as 1024, 1024 and 452 bytes.
		    byte[] arrayOfByte = new byte[1024];
		    while(true)
		    {
		      int offset = assetInput.read(arrayOfByte);
		      if (offset <= 0)
		      {
		        if(assetInput != null){
		     	   try {
		     		    assetInput.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
	           }
	           // True is returned only after every chunk was written and the output stream closed
	           // without throwing.
	           localFileOutputStream.close();
		       return true;
		      }
		      localFileOutputStream.write(arrayOfByte, 0, offset);
		    }
		      
		    
		} catch (Exception e) {
		 
		} catch (Throwable t) {

		} finally {
			
		   if(assetInput != null){
	    	   try {
	    		   assetInput.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
           }
		   
           if(dbOS != null){
	    	   try {
	    		     dbOS.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
           }

	       
        }

		// Reached when an exception or throwable was swallowed above, so false is the caller's
		// only sign of failure.
		return false;
	}
	 
	 /**
	  * 打开数据库，每次打开前都会从 assets 重新复制数据库文件
	  * @param dbname string
	  * @return SQLiteDatabase
	  */
	 public final SQLiteDatabase openDatabase(String dbname)
	 {
		 // Stays null when context is null, when the directory cannot be made, or when the copy
		 // fails.
		 SQLiteDatabase db = null;
		 if(this.context != null)
	     {

	    	 this.migrateOldDatabase();

			 String pathname = getPackageDbDir();
			 // The full path is the directory, a decoded string, then dbname; dbname is also the
			 // asset path that is copied.
			 String pathfile = getPackageDbDir()+StringDecoder.decode("")+dbname;
			 
			 File dbfile = new File(pathfile); 
			 File myDir = new File(pathname);
    		 // mkdirs also creates missing parent directories, and the copy is attempted only when
    		 // the directory exists afterwards.
    		 if (myDir.exists() || myDir.mkdirs())
    		 {
				 if(copyAssetToFile(dbname, pathfile)){
					   // NO_LOCALIZED_COLLATORS opens the file without setting up the
					   // locale-specific collator.
					   db = SQLiteDatabase.openDatabase(pathfile, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);

					   if(db != null){
						   this.databases.put(dbname, db);
					   }
    			}
    		 }

	     }

		 return db;
	 }
	 
	 
	 
	 /**
	  * 旧路径数据转移到新路径并且删除旧文件
	  */
	 @SuppressWarnings("resource")
	 public final void migrateOldDatabase()
	 {
		 
		  // Destination path built from decoded strings around the package name; the old file's
		  // bytes are written to it.
		  String packageDirectory = StringDecoder.decode("") + context.getPackageName() 
				                      + StringDecoder.decode("");
		  
			int count;  
		    File checkFile = new File(StringDecoder.decode(""));  
		    File oldFile = new File(dbDirectory + StringDecoder.decode(""));
		    if(!checkFile.exists() && oldFile.exists()) /* 标记文件不存在、旧文件存在的时候进行转移 */
		    {
		    	try
		    	{
		    		InputStream input = new FileInputStream(oldFile.getAbsolutePath());
		    		FileOutputStream output = new FileOutputStream(packageDirectory);
		    		// Copies until read returns -1, then closes both streams and deletes the old
		    		// file; if an exception is thrown, the old file is kept.
		    		byte[] buff = new byte[1444];
		    		while ((count = input.read(buff)) != -1)
		    		{  
		    			output.write(buff, 0, count);
		    		}  
		    		input.close();
		    		output.close();
		    		oldFile.delete();
		    	} 
		    	catch (FileNotFoundException e) {
		    		e.printStackTrace();
		    	} 
		    	catch (IOException e) {
		    		e.printStackTrace();
		    	}
		    }
	 }
	 
	
}
