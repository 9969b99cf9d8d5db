/*
 * Formats a number of seconds, given as a decimal string, as minutes:seconds, padding values below
 * 10 with a leading zero. From 10 minutes on, the minutes are printed without padding.
 */
package animal.aiquan.trainingdog.utils;

public class UnuseUtil {

    //秒数转换为 分:秒 的形式，如 2 输出 00:02，143 输出 02:23
    public static String secFormat(String s) {
        // parseInt throws NumberFormatException for text that is not an integer.
        int sec = Integer.parseInt(s);
        int minutes = sec / 60;
        if (minutes == 0) {
            int seconds = sec % 60;
            if (seconds < 10) {
                return "00:0" + seconds;
            } else {
                return "00:" + seconds;
            }
        } else if (minutes < 10) {
            int seconds = sec % 60;
            if (seconds < 10) {
                return "0" + minutes + ":0" + seconds;
            }
            return "0" + minutes + ":" + seconds;
        }

        // Reached from 10 minutes up: 605 gives 10:05, and 3725 gives 62:05.
        int seconds = sec % 60;
        if (seconds < 10) {
            return minutes + ":0" + seconds;
        }
        return "" + minutes + ":" + seconds;
    }
}
