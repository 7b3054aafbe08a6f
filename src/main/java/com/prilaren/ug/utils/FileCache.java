/*
 * Maps a URL to a file inside one cache directory, and can empty that directory; the directory is
 * chosen and created when the object is built.
 */
package com.prilaren.ug.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileCache {
    
    private File cacheDir;
    
    public FileCache(Context context){
        //Use external storage when it is mounted, otherwise the app's cache dir
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
        	cacheDir=new File(android.os.Environment.getExternalStorageDirectory(),"LazyList");  
        else cacheDir=context.getCacheDir();

        if(!cacheDir.exists()){
            cacheDir.mkdirs();
        }

    }
    
    public File fileFor(String url){
        // The name is the decimal string of the URL's hash code, which can be negative, as in
        // -1234; the file itself is not created here.
        String filename=String.valueOf(url.hashCode());
        File f = new File(cacheDir, filename);
        return f;
        
    }
    public void clearCache(){
        // listFiles returns null when the directory is missing or unreadable, and that case just
        // returns; only direct children are deleted.
        File[] files=cacheDir.listFiles();
        if(files==null)
            return;
        for(File f:files) {
            f.delete();
        }
    }

}
