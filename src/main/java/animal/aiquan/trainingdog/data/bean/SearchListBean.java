/*
 * Filled by Gson from one search answer; getList gives its TestBean entries.
 */
package animal.aiquan.trainingdog.data.bean;

import java.util.List;

/**
 * One page of dogapp/videosearch.
 */
public class SearchListBean {
    private List<TestBean> list;

    public List<TestBean> getList() {
        return list;
    }
}
