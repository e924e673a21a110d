/*
 * Network probes that run the system ping binary and judge either its exit code or its text
 * output, plus a helper that takes the host out of a URL. The ping methods wait for the process or
 * its output to end, so they block the calling thread for up to their deadlines.
 */
package unnamed;

import android.text.TextUtils;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

public class PingUtil2 {
    /**
     * ping 一个地址，通过返回值判断是否能够连接成功
     */
    public static boolean isHostReachable(String addr) {
        Process ping = null;
        boolean isSuccess = false;
        try {
            // Two packets with a 10-second deadline; exit code 0 gives true, any other code or an
            // exception gives false.
            ping = Runtime.getRuntime().exec("/system/bin/ping -c 2 -w 10 " + addr);

            int mExitValue = ping.waitFor();
            if(mExitValue == 0){
                isSuccess = true;
            }else{
                isSuccess = false;
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * 通过ping 方式获取当前网络平均延时，单位ms
     *
     * @return 当前网络的平均延时，有丢包时返回 -1
     */
    public static int getAveragePingTime(String host) {
        Process process = null;
        int delay = 0;
        try {
            // Four packets with a 5-second deadline; an IOException makes the result 0.
            process = Runtime.getRuntime().exec("/system/bin/ping -c 4 -w 5 " + host);
            DataInputStream stdin = new DataInputStream(process.getInputStream());
            String line = "";
            while ((line = stdin.readLine()) != null) {
                if (line.contains("time=")) {
                    // For example "64 bytes from host: icmp_seq=1 ttl=55 time=23.4 ms" yields
                    // "23.4", and 23 is added.
                    String result = line.split("time=")[1].split("\\s+")[0];
                    float time = Float.parseFloat(result);
                    delay += (int) time;
                }
                // A summary line with any loss above zero ends the method at once with -1.
                if (line.contains("loss") && line.contains("%")) {
                    int loss = parsePacketLoss(line);
                    if (loss > 0) {
                        return -1;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            delay = 0;
        }

        // The total is divided by four whatever the number of replies, with integer division: 20 +
        // 21 + 22 + 23 = 86 gives 21.
        return delay == 0 ? 0 : delay / 4;
    }

    /**
     * Takes the first comma-separated part that contains "loss" and "%" and reads the number
     * before "%": "4 packets transmitted, 4 received, 0% packet loss" gives 0; with no such part
     * the result is 0.
     */
    public static int parsePacketLoss(String packetloss) {
        int loss = 0;
        String[] result = packetloss.split(",");
        for (int i = 0; i < result.length; i++) {

            if (result[i].contains("loss") && result[i].contains("%")) {
                String string = result[i];
                String[] result1 = string.trim().split("%");
                loss = Integer.parseInt(result1[0]);
                break;
            }
        }

        return loss;
    }


    /**
     * Null or empty input gives null, a value without "http" is returned as given, an http or
     * https URL gives its host, and a malformed URL gives null.
     */
    public static String extractHost(String url) {
        String result = null;
        if (TextUtils.isEmpty(url)) {
            return result;
        }
        // a value without "http" is returned unchanged
        result = url;
        try {
            if (url.contains("http")) {
                URL urlObj = new URL(url);
                result = urlObj.getHost();
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
            return null;
        }

        return result;
    }
}
