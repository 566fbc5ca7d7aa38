/*
 * Maps an ad identifier to a local image file path and fetches that image in the background.
 * getCachePath builds the path from toFileName, isCached checks only that the file exists, and
 * loadIcon deletes any old copy and then, on a new thread, downloads the PNG, writes it through
 * readAllBytes and stores the given version in the supplied preferences. setContext must run
 * before any path is built, since both storage branches read the shared static context.
 */
package com.beldenia.jungle.monkey;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.badlogic.gdx.graphics.Texture;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

public final class AdImageCache {
	
	/**
	 * Shared by every static method; it is null until setContext runs, so getCachePath would throw
	 * before then.
	 */
	private static Context appContext;
	
	public final static void setContext(final Context context) {
		appContext = context;
	}
	
	public final static String getCachePath(final String url) {
        // With external storage mounted, the file lives under a per-package images folder there,
        // e.g. <external>/<package>/images/com_a_b; otherwise the name is appended to the app's
        // private files directory path.
        final boolean sdCardExist = Environment.getExternalStorageState()
        .equals(Environment.MEDIA_MOUNTED);   //判断sd卡是否存在
        if (sdCardExist) {                              
    		return Environment.getExternalStorageDirectory().getPath() + 
    		     		"/" + appContext.getPackageName() + "/images/" + toFileName(url);		
        } 
        else {
        	final File cacheDir = appContext.getFilesDir();                    
            return cacheDir.getPath() + toFileName(url);
        }
	}
	public final static String toFileName(final String url) {
		// Replaces every dot with an underscore, so "com.a.b" becomes "com_a_b"; the same name is
		// used for the local file and, with ".png" added, for the remote image.
		return url.replace(".", "_");
	}
	
	/**
	 * Reports only that the file exists; neither its size nor its version is checked.
	 */
	public final static boolean isCached(final String url) {
		final String cachePath = getCachePath(url);
        final File cacheFile = new File(cachePath);
        if (cacheFile.exists()) {                                       
            return true;			
        } else  {
        	return false;
        }
	}

	public final static Texture loadIcon(final String url, final SharedPreferences prefs, final String prefsKey, final int version) {	
		final String cachePath = getCachePath(url);
        final File cacheFile = new File(cachePath);
        // Any old copy is removed first, so isCached returns false until the new download has been
        // saved.
        if (cacheFile.exists()) {                                              	
        	cacheFile.delete();
        } 
        // The network and disk work runs off the caller's thread; the method returns null at once,
        // and the result shows up later only as the file and the stored version.
        new Thread(new Runnable() {
 			@Override
 			public final void run() {
 				try {
 					final URL imgUrl = new URL("http://api1.adserver.example/adicons/" + toFileName(url) + ".png");
 	                URLConnection con = imgUrl.openConnection();
 	                con.connect();
 	                InputStream is = con.getInputStream();
 	                final String filePath = cachePath;                
 	                final File file = new File(filePath);
 	                
 	                if(!file.exists()) {
 	                    //判断文件目录是否存在
 	                    File dir = file.getParentFile();
 	                    // Creates missing parent folders, such as the images directory on external
 	                    // storage, before the file itself.
 	                    if (!dir.exists()) {
 	                        dir.mkdirs();
 	                    }
 	                    file.createNewFile();
 	                    final FileOutputStream fos = new FileOutputStream(filePath);
 	                    try {
 		                    byte[] b = readAllBytes(is);
 		                    fos.write(b);
 		                    fos.flush();
 		                    fos.close();
 		                    System.out.println("save okay " + filePath);
 	                    } catch (Exception e) {
 		                    // A failed read or write removes the partial file, so isCached will
 		                    // report it missing.
 		                    file.delete();
 		                    System.out.println("save fail " + filePath);
 	                    }
 	                }
 	                // Records the version under prefsKey so that the next initAds run compares
 	                // against it; commit writes synchronously on this background thread.
 	                final SharedPreferences.Editor editor = prefs.edit();
 	                editor.putInt(prefsKey, version);
 	        		System.out.println(prefsKey + " " + version);
 	                editor.commit();
 				} catch (final MalformedURLException e) {
 					System.out.println("down fail " + cachePath);
 				} catch (final IOException e) {
 					// On a network or file error the cache path is cleared, so the icon is fetched
 					// again on a later run.
 					cacheFile.delete();
 					System.out.println("down fail " + cachePath);
 				}
 			}       	
        }).start();
		return null;
	}
	
    /**
     * Copies the stream into memory in 1024-byte chunks until read returns -1, then returns the
     * whole content as one array.
     */
    public final static byte[] readAllBytes(final InputStream stream) throws Exception {
        final ByteArrayOutputStream bos = new ByteArrayOutputStream();
        final byte[] bufferBytes = new byte[1024];
        int length;//记录每次读取的字节数
        while((length=stream.read(bufferBytes))!=-1 ){
            bos.write(bufferBytes,0,length);
        }
        bos.close();
        return bos.toByteArray();//网络流转化成字节流
    }	
}
