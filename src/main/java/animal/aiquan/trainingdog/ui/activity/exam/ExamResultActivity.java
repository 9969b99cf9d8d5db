/*
 * Builds the result screen for the test from three parts. A radar chart plots five random scores,
 * and a grouped bar chart compares two fixed five-value series over five named traits. A list
 * shows three rows with nothing bound to them. initView binds every view, and initData then sets
 * the title and configures the radar, the bars and the list in that order, each setup method
 * working only on its own view.
 */
package animal.aiquan.trainingdog.ui.activity.exam;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import animal.aiquan.trainingdog.R;
import animal.aiquan.trainingdog.data.bean.ExamRecBean;
import animal.aiquan.trainingdog.ui.base.BaseActivity;
import animal.aiquan.trainingdog.utils.DisplayUtil;
import animal.aiquan.trainingdog.view.BackTitle;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.charts.RadarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.RadarData;
import com.github.mikephil.charting.data.RadarDataSet;
import com.github.mikephil.charting.data.RadarEntry;
import com.github.mikephil.charting.formatter.ValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IRadarDataSet;

import java.util.ArrayList;
import java.util.List;

import me.jingbin.library.ByRecyclerView;
import me.jingbin.library.adapter.BaseByViewHolder;
import me.jingbin.library.adapter.BaseRecyclerAdapter;
import me.jingbin.library.decoration.SpacesItemDecoration;

public class ExamResultActivity extends BaseActivity {

    /**
     * The answer string is stored in the intent under the key "answers".
     */
    public static void start(Context mContext,String  result) {
        Intent intent = new Intent(mContext,ExamResultActivity.class);
        intent.putExtra("answers",result);
        mContext.startActivity(intent);
    }
    private BackTitle backtitle;
    private RadarChart radar;
    private BarChart bar;
    private ByRecyclerView rv;
    private TextView analyseText;
    private TextView analyseSum;
    private TextView resolveText;
    @Override
    protected View initView() {
        View view = inflateView(R.layout.activity_exam_result);
        backtitle = view.findViewById(R.id.aer_backtitle);
        analyseText = view.findViewById(R.id.aer_analyse_text);
        analyseSum = view.findViewById(R.id.aer_analyse_sum);
        radar = view.findViewById(R.id.aer_radar);
        bar = view.findViewById(R.id.aer_bar);
        resolveText = view.findViewById(R.id.aer_resolve_text);
        rv = view.findViewById(R.id.aer_rv);
        return view;
    }

    @Override
    protected void initData() {
        backtitle.setTitle("分析结果");
        initRadar();
        initBar();
        initRecyclerView();
    }




    @Override
    protected void initListener() {
        backtitle.setOnBackListener(()->{
            finish();
        });

    }

    private void initRecyclerView() {
        // Nested scrolling is turned off, the usual setting for a list placed inside another
        // scrolling container.
        rv.setNestedScrollingEnabled(false);
        rv.setLayoutManager(new LinearLayoutManager(this));
        List<ExamRecBean> examRecBeans = new ArrayList<>();
        examRecBeans.add(new ExamRecBean());
        examRecBeans.add(new ExamRecBean());
        examRecBeans.add(new ExamRecBean());
        rv.setAdapter(new BaseRecyclerAdapter<ExamRecBean>(R.layout.item_exam_rec,examRecBeans) {
            // The bind does nothing, so each of the three rows shows item_exam_rec exactly as
            // inflated.
            @Override
            protected void bindView(BaseByViewHolder<ExamRecBean> holder, ExamRecBean item, int position) {

            }
        });
        // A blank header goes ahead of the rows, and the decoration adds a transparent 12dp spacer
        // between items.
        rv.addHeaderView(new View(this));
        SpacesItemDecoration decoration = new SpacesItemDecoration(this,1).setNoShowDivider(0,0)
                .setParam(R.color.tt_transparent,DisplayUtil.dp2px(this,12),0,0);
        rv.addItemDecoration(decoration);
    }

    private void initRadar() {
        radar.getDescription().setEnabled(false);
        radar.setWebLineWidth(1f);
        radar.setWebColor(Color.GRAY);
        radar.setWebLineWidthInner(1f);
        radar.setWebColorInner(Color.GRAY);
        radar.setWebAlpha(100);
        radar.setRotationEnabled(false);
        // Data is set before animateXY, so the 1400ms animation on each axis has values to draw.
        setRadarData();
        radar.animateXY(1400, 1400, Easing.EaseInOutQuad);

        XAxis xAxis = radar.getXAxis();
        xAxis.setTextSize(12f);
        xAxis.mLabelHeight = 0;
        xAxis.mLabelRotatedHeight = 0;
        xAxis.setYOffset(0f);
        xAxis.setXOffset(0f);
        xAxis.setTextColor(getResources().getColor(R.color.text_color_normal));
        xAxis.setValueFormatter(new ValueFormatter() {
            private final String[] mActivities = new String[]{"", "", "", "", ""};
            @Override
            public String getFormattedValue(float value) {
                // Each spoke gets an empty label. The modulo keeps any index in 0 to 4, so a value
                // of 7 reads slot 2.
                return mActivities[(int) value % mActivities.length];
            }
        });

        YAxis yAxis = radar.getYAxis();
        yAxis.setLabelCount(5, false);
        yAxis.setTextSize(9f);
        yAxis.setAxisMinimum(0f);
        // The 0 to 100 range holds every random score, which lies in [20, 100), so no point falls
        // on the centre or past the outer web.
        yAxis.setAxisMaximum(100f);
        yAxis.setDrawLabels(false);

        Legend l = radar.getLegend();
        l.setEnabled(false);

    }

    private void setRadarData() {
        ArrayList<RadarEntry> entries = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // Math.random() is in [0, 1), so each value is in [20, 100). A draw of 0.5 gives 0.5 *
            // 80 + 20 = 60. The values change each time the screen is created.
            float val = (float) (Math.random() * 80) + 20;
            entries.add(new RadarEntry(val));
        }
        RadarDataSet set1 = new RadarDataSet(entries, "其它狗狗");
        set1.setColor(getResources().getColor(R.color.colorPrimary));
        set1.setFillColor(getResources().getColor(R.color.colorPrimary));
        set1.setDrawFilled(true);
        // Fill alpha is out of 255, so 180 gives a mostly opaque fill.
        set1.setFillAlpha(180);
        set1.setLineWidth(2f);
        set1.setDrawHighlightCircleEnabled(true);
        set1.setDrawHighlightIndicators(false);
        ArrayList<IRadarDataSet> sets = new ArrayList<>();
        sets.add(set1);
        RadarData data = new RadarData(sets);
        data.setValueTextSize(8f);
        data.setDrawValues(false);
        data.setValueTextColor(Color.BLACK);
        radar.setData(data);
        radar.invalidate();
    }

    private void initBar() {
        bar.setScaleEnabled(false);
        bar.getDescription().setEnabled(false);
        bar.setHighlightPerTapEnabled(false);
        bar.setHighlightPerDragEnabled(false);

        XAxis xAxis = bar.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawGridLines(false);
        xAxis.setTextSize(12f);
        xAxis.setLabelCount(5);
        xAxis.setGranularity(1f);
        // Label i names the trait at x = i, matching the five bar groups centred on x = 0 to 4.
        String[] label = new String[]{"位阶意识","社会化","服从性","依赖性","亲和力"};
        xAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                try {
                    // The axis can ask for values outside 0 to 4 around the grouped bars. The
                    // (int) cast truncates toward zero, so -0.4 still reads label 0. A value of 5
                    // or -1 throws, and the catch turns it into an empty label.
                    return label[(int) value];
                }catch (Exception e){
                    return "";
                }
            }
        });

        YAxis rightAxis = bar.getAxisRight();
        rightAxis.setAxisMinimum(0f);
        rightAxis.setAxisMaximum(10f);
        rightAxis.setTextColor(getResources().getColor(R.color.text_color_normal));
        rightAxis.setTextSize(12f);
        rightAxis.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "" + (int) value;
            }
        });
        // Bars plot against the left axis by default. It is hidden here, but it keeps the same 0
        // to 10 range as the visible right axis, so the right-hand scale stays true to the bars.
        // The largest fixed value, 8, fits.
        YAxis leftAxis = bar.getAxisLeft();
        leftAxis.setAxisMinimum(0f);
        leftAxis.setAxisMaximum(10f);
        leftAxis.setEnabled(false);


        Legend l = bar.getLegend();
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.RIGHT);
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.TOP);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        // The legend naming the two series is drawn inside the chart area at the top right.
        l.setDrawInside(true);
        l.setXEntrySpace(7f);
        l.setTextSize(12f);
        l.setYEntrySpace(5f);
        l.setTextColor(getResources().getColor(R.color.text_color_normal));
        setBarData();
    }

    private void setBarData() {
        float barWidth = 0.3f;
        List<BarEntry> yVals1 = new ArrayList<>();
        int[] data = new int[]{6,2,1,1,1};
        yVals1.add(new BarEntry( 0, data[0]));
        yVals1.add(new BarEntry( 1, data[1]));
        yVals1.add(new BarEntry( 2, data[2]));
        yVals1.add(new BarEntry( 3, data[3]));
        yVals1.add(new BarEntry( 4, data[4]));

        List<BarEntry> yVals2 = new ArrayList<>();
        int[] data2 = new int[]{2,2,1,8,1};
        yVals2.add(new BarEntry( 0, data2[0]));
        yVals2.add(new BarEntry( 1, data2[1]));
        yVals2.add(new BarEntry( 2, data2[2]));
        yVals2.add(new BarEntry( 3, data2[3]));
        yVals2.add(new BarEntry( 4, data2[4]));


        BarDataSet set1, set2;
        set1 = new BarDataSet(yVals1, "我的狗狗");
        set2 = new BarDataSet(yVals2, "其他狗狗");
        set1.setColors(getResources().getColor(R.color.colorPrimary));
        // An empty formatter hides the number above each bar, and set2 gets the same treatment
        // below.
        set1.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });
        set2.setColors(getResources().getColor(R.color.light_green));
        set2.setValueFormatter(new ValueFormatter() {
            @Override
            public String getFormattedValue(float value) {
                return "";
            }
        });



        BarData data1 = new BarData(set1, set2);
        // Bar width is in x units and feeds into the group width that groupBars lays out below.
        data1.setBarWidth(barWidth);

        bar.setData(data1);
        float groupSpace = 0.2f;
        float barSpace = 0.1f;
        float startGroupSpace = -0.5f;
        // groupBars works on the chart's data, so it must follow setData. Each group takes 2 *
        // (0.3 + 0.1) + 0.2 = 1.0 x units. With a start of -0.5, group i spans i - 0.5 to i + 0.5
        // and centres on x = i, under label i. Changing a width or space without rebalancing the
        // total shifts the groups off their labels.
        bar.groupBars(startGroupSpace, groupSpace, barSpace);
    }
}
