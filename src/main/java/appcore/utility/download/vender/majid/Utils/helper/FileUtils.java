/*
 * Static helpers that build a path as folder + "/" + file and create, delete, size or open files
 * at that path. I/O failures are printed and swallowed, so callers get a File whose creation may
 * have failed, or a null stream.
 */
package appcore.utility.download.vender.majid.Utils.helper;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class FileUtils {

    /**
     * createNewFile leaves an existing file as it is and fails if the folder is missing;
     * forceCreate creates the folders first.
     */
    public static File create(String folder, String file){
        File f = new File(address(folder, file));
        Log.d("----------------","Create file address: "+address(folder, file));
        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return f;
    }

    /**
     * mkdirs builds the whole folder chain so that createNewFile does not fail on missing parents.
     */
    public static void forceCreate(String folder, String file){

        File f = new File(folder);
        f.mkdirs();
        f = new File(address(folder, file));



        try {
            f.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void delete(String folder, String file){
        new File(address(folder, file)).delete();
    }


    /**
     * File.length gives 0 for a missing file.
     */
    public static long size(String folder, String file){
        return new File(address(folder, file)).length();
    }



    /**
     * Returns null if the file cannot be opened; an existing file is truncated, and the caller
     * must close the stream.
     */
    public static FileOutputStream getOutputStream(String folder, String file){
        FileOutputStream fileOutputStream = null;
        try {
            fileOutputStream = new FileOutputStream(address(folder, file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fileOutputStream;
    }



    public static FileInputStream getInputStream(String folder, String file){
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(address(folder, file));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return fileInputStream;
    }
    
    
    /**
     * Plain concatenation with no normalization, so ("/a/", "b") gives "/a//b".
     */
    public static String address(String folder, String file){
    	String a = folder + "/" + file;
        return a;
    }
}
