/*
 * Reads a text file as UTF-8 into one string, line by line, with a cap on the line count; any
 * error is printed and whatever was read so far is returned.
 */
package unnamed;

import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class LogFileReader {
    public static String readFileContent(String filePath) {
        String fileStr = "";
        File readFile = new File(filePath);
        BufferedInputStream bis = null;
        BufferedReader br = null;
        try {
            bis = new BufferedInputStream(new FileInputStream(readFile));
            br = new BufferedReader(new InputStreamReader(bis, "UTF-8"), 1024 * 1024);
            String tmp;
            int count = 0;
            // Reading goes on while the reader has data ready and count is at most 20000. Count
            // runs from 0 to 20000, so up to 20001 lines are taken, each followed by a newline.
            while (br.ready() && count <= 20000) {
                tmp = br.readLine();
                fileStr += tmp + "\n";
                count++;
                Log.d("ReadBigFileUtil", "count--" + count);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Each stream is closed on its own, so a failure closing one still lets the other be
            // closed; an empty string is returned when nothing could be read.
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return fileStr;
    }
}
