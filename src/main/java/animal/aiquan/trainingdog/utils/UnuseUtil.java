package animal.aiquan.trainingdog.utils;

public class UnuseUtil {

    //秒数转换为 分:秒 的形式，如 2 输出 00:02，143 输出 02:23
    public static String secFormat(String s) {
        // s must be a whole number of seconds, or parseInt throws. Minutes of 10 or more are not
        // zero-padded, e.g. 600 gives "10:00" and 6000 gives "100:00".
        int sec = Integer.parseInt(s);
        int ty = sec / 60;
        if (ty == 0) {
            int tse = sec % 60;
            if (tse < 10) {
                return "00:0" + tse;
            } else {
                return "00:" + tse;
            }
        } else if (ty < 10) {
            int tss = sec % 60;
            if (tss < 10) {
                return "0" + ty + ":0" + tss;
            }
            return "0" + ty + ":" + tss;
        }

        int tss = sec % 60;
        if (tss < 10) {
            return ty + ":0" + tss;
        }
        return "" + ty + ":" + tss;
    }
}
