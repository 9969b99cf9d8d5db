package animal.aiquan.trainingdog.data.bean;

import java.util.List;

/**
 * Banner answer of dogapp/ads. type is "h5" (url is a web page) or "xcx" (a mini program by its
 * xcx_ghid, url its path).
 */
public class BannerBean {
    private List<ListBean> list;

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean {
        private String image;
        private String type;
        private String url;
        private String xcx_ghid;

        public String getImage() {
            return image;
        }

        public String getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getXcx_ghid() {
            return xcx_ghid;
        }
    }
}
