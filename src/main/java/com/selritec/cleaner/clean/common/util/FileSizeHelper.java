/*
 * Measures a path's size by running a shell command made of a decoded prefix plus the path. The
 * first tab-separated field of its output is read as a count, which getSizeInBytes multiplies by
 * 1024. The class also reads the first entry of a zip file as text. One lazily created instance is
 * shared, and getSizeInBytes is synchronized, so size requests through it run one at a time.
 */
package com.selritec.cleaner.clean.common.util;

import android.text.TextUtils;

import com.selritec.wfoj.clean.StringDecoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipInputStream;

public class FileSizeHelper {

	private static FileSizeHelper instance;
	String commandPrefix = StringDecoder.decode("");
	
	public static FileSizeHelper getInstance(){
		if (null == instance){
			instance = new FileSizeHelper();
		}
		return instance;
	}
	
	/**
	 * Drains the command's standard output and parses the text before the first tab. Output
	 * "2048\t/data" gives 2048. An IOException leaves 0. Non-numeric output makes parseLong throw
	 * NumberFormatException, which reaches getSizeInBytes.
	 */
	private long getSizeViaShell(String path)  {
		long bytes = 0;
		try {
			Process process = Runtime.getRuntime().exec(commandPrefix + path);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			InputStream in = process.getInputStream();
			byte[] re = new byte[1024];
			int len = in.read(re);
			while(len != -1){
				baos.write(re, 0, len);
				len = in.read(re);
			}
			baos.flush();
			String out  = new String(baos.toByteArray());
			if(!TextUtils.isEmpty(out)){
				  String[] outs =  out.split("\t");
				  if(null != outs && outs.length > 0)
				   bytes = Long.parseLong(outs[0]);
				 }
		} catch (IOException e) {
		}
		
		return bytes;
	}
	

	String readZipText(String filePath) {
		return readZipEntry(filePath);
	}
	
	/**
	 * Reads only the first zip entry. If the archive has no entries, getNextEntry returns null and
	 * read returns -1 at once, so the text is empty. Bytes are decoded with the platform default
	 * charset.
	 */
	private String readZipEntry(String filePath) {
		String ret = StringDecoder.decode("");
		ZipInputStream zin = null;
		try {
			FileInputStream fin =new FileInputStream(new File(filePath));
			zin = new ZipInputStream(fin);
			zin.getNextEntry();
			
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] rs = new byte[1024];
			int len = zin.read(rs);
			while(len != -1){
				baos.write(rs, 0, len);
				len = zin.read(rs);
			}
			baos.flush();
			baos.close();
			ret = baos.toString();
		} catch (IOException e) {
			e.printStackTrace();
			ret = StringDecoder.decode("");
		} finally {
			if (zin != null) {
				try {
					zin.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return ret;
	}
	
	public synchronized long getSizeInBytes(String path){
		long ret = 0;
		try {
			// Treats the count as kilobytes, so 2048 becomes 2,097,152 bytes. Any exception from
			// the shell step leaves 0.
			ret = getSizeViaShell(path) * 1024;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
