/*
 * Measures a path's disk usage by running an external command and reading the number before the
 * first tab of its output as kilobytes. getSizeInBytes converts that number to bytes and turns any
 * failure into 0. A lazily created instance is shared, and readFileContent reads a whole file into
 * a string.
 */
package com.rensanex.clean.app.perfect.common.util;

import android.text.TextUtils;

import com.DesCipher;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

public class FileSizeReader {
    private static FileSizeReader instance;

    String commandPrefix = DesCipher.decrypt("");

    // Lazily created singleton
    public static FileSizeReader getInstance() {
        if (instance == null) {
            // The first call creates the shared instance.
            instance = new FileSizeReader();
        }
        return instance;
    }

    private long runSizeCommand(String path) {
        long sizeInKb = 0;
        try {

            // The command's words, then the path as one argument, spaces and all
            String[] command = DesCipher.decrypt("").trim().split("\\s+");
            // Passing an argv array to exec involves no shell, so the path's spaces and special
            // characters reach the command unchanged.
            command = Arrays.copyOf(command, command.length + 1);
            command[command.length - 1] = path;
            java.lang.Process process = Runtime.getRuntime()
                    .exec(command);
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // Grab the results
            InputStream inputStream = process.getInputStream();
            byte[] buffer = new byte[1024];
            int read = -1;

            // Only standard output is read, until end of stream, before the process is destroyed.
            while ((read = inputStream.read(buffer)) != -1) {
                byteArrayOutputStream.write(buffer, 0, read);
            }
            byteArrayOutputStream.flush();
            process.destroy();

            String response = new String(byteArrayOutputStream.toByteArray());

            if (!TextUtils.isEmpty(response)) {
                // Output like "2048\t/path\n" gives "2048". Output without a tab leaves the
                // trailing newline in place, so parseLong throws a NumberFormatException that is
                // caught only in getSizeInBytes.
                String[] elements = response.split("\t");
                if (elements != null && elements.length > 0) {
                    String sizeInKbString = (elements[0]);
                    sizeInKb = Long.parseLong(sizeInKbString);
                }
            }

        } catch (IOException ex) {
            // size stays 0
        }
       
        return sizeInKb;  
    }

    /**
     * Reads the whole file into memory with the default charset; on an IOException the result is a
     * decrypted constant, and the stream is closed in every case.
     */
    private String readFileToString(String fileName) {
    	String result = "";
    	
        FileInputStream fis;
        fis = null;
        try {
            fis = new FileInputStream(new File(fileName));
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            int length;


            while ((length = fis.read(buffer)) != -1) {
                baos.write(buffer, 0, length);
            }
            baos.flush();
            baos.close();
            result =  baos.toString();
        } catch (IOException e) {
            e.printStackTrace();
            result = DesCipher.decrypt("");
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        return result;
    }
    
    /**
     * 读文件内容
     */
    String readFileContent(String path) {
        return readFileToString(path);
    }
    
    /**
     * Synchronized, so concurrent callers run the command one at a time. Any exception gives 0,
     * and 2048 KB gives 2097152 bytes.
     */
    public synchronized long getSizeInBytes(String path) {
        long totalSize = 0;
        try {            
            long sizeInKb = runSizeCommand(path);
          //  Convert the size to bytes
            totalSize = sizeInKb * 1024;
        } catch (Exception e) {         
            e.printStackTrace();
        }

        return totalSize;
    }
}
