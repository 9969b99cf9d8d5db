package animal.aiquan.trainingdog.data.bean;

/**
 * A sound in a list: a named asset, or a clip with its duration in ms. type 0 is a recording
 * played from its file, 1 an asset reply.
 */
public class RecordFileBean {
    private String name;
    private String path;
    private long dur;
    private int type;

    public RecordFileBean(String name, String path) {
        this.name = name;
        this.path = path;
    }

    public RecordFileBean(long dur, String path) {
        this.dur = dur;
        this.path = path;
    }

    public String getName() {
        return name;
    }

    public String getPath() {
        return path;
    }

    public long getDur() {
        return dur;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
