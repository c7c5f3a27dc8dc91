/*
 * Shows an almanac page for one day. updateMessage turns the chosen date into a Lunar and writes
 * its dates, favourable and unfavourable activities, deity directions, clash and hourly fortunes
 * into the layout. It also stores the same values in mesMap for the detail dialog. A year of 1
 * means today, which is how onCreateView opens the page. The minus and add buttons step one day
 * from the shown date, and picking a day in the CalendarView converts it from solar to lunar
 * before calling updateMessage again. headerDetail fills the header and its toggles, timeList
 * fills the hourly row, and ads fills two ad containers once at setup.
 */
package com.talrenix.qmcm.ui.notifications;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProviders;

import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.nlf.calendar.Lunar;
import com.nlf.calendar.LunarTime;
import com.nlf.calendar.Solar;
import com.talrenix.qmcm.MainActivity;
import com.talrenix.qmcm.R;
import com.talrenix.qmcm.util.Ads;
import com.talrenix.qmcm.util.TimeDialog;
import com.talrenix.qmcm.util.WritDialog;

import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class NotificationsFragment extends Fragment  implements  CalendarView.OnCalendarSelectListener, CalendarView.OnYearChangeListener,CalendarView.OnMonthChangeListener,View.OnClickListener {
    public  int mYear;
    CalendarView mCalendarView;
    CalendarLayout mCalendarLayout;
    public  NotificationsViewModel notificationsViewModel;
    public View app;
    /**
     * Lunar year, month and day of the date last rendered by updateMessage.
     */
    public int nlYear = 0;
    public int nlMonth = 0;
    public int nlDay = 0;
    public List yiArray;
    public List jiArray;
    LinearLayout tableData;
    Button moreButton;
    /**
     * Flag for moreButton's toggle; each click flips it and shows or hides tableData.
     */
    public Boolean tableShow = false;
    /**
     * Tracks whether mCalendarLayout is shown; calendarOpenShow flips it.
     */
    public Boolean calendarShow = false;
    LinearLayout showYJ;
    /**
     * Details of the current day keyed by short names, overwritten on each updateMessage and
     * passed whole to WritDialog by lookRes. The values are strings or lists.
     */
    Map mesMap = new Hashtable();


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        notificationsViewModel =
                ViewModelProviders.of(this).get(NotificationsViewModel.class);
        View root = inflater.inflate(R.layout.fragment_notifications, container, false);
        app = root;
        // Any exception while building the page is printed, and the inflated view is still
        // returned, possibly only partly filled.
        try {
            // The 1,1,1 arguments make updateMessage use today's date.
            initView(1, 1, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return root;
    }


    public void initView(int year, int month, int day) {
        mCalendarView = app.findViewById(R.id.calendarView);
        mCalendarLayout = app.findViewById(R.id.calendarLayout);
        mYear = mCalendarView.getCurYear();

        mCalendarView.setOnCalendarSelectListener(this);
        mCalendarView.setOnYearChangeListener(this);
        Calendar calendar = mCalendarView.getSelectedCalendar();
        updateMessage(calendar, year, month, day);
        ads();
    }


    /**
     * Renders every almanac field for one date given as lunar year, month and day, where year 1
     * means today. The minus, add, hour and detail listeners are rebound on every call, so they
     * act on the date just shown. For example, pressing add while lunar day 15 is shown renders
     * day 16, and after a month's last day it renders the next month's first day.
     */
    public void updateMessage(Calendar calendar, int year, int month, int day) {
        Lunar lunar = Lunar.fromDate(new Date());
        if(year!=1){
            lunar=Lunar.fromYmd(year,month,day);
        }
        headerDetail(lunar);
        yiArray = lunar.getDayYi();
        String yiTxt = "";
        // Each item is followed by a space, so ["a","b"] becomes "a b ".
        for (int i = 0; i < yiArray.size(); i++) {
            yiTxt = yiTxt + yiArray.get(i) + " ";
        }
        TextView yiText = app.findViewById(R.id.yi);
        yiText.setText(yiTxt);
        jiArray = lunar.getDayJi();
        String jiTxt = "";
        for (int i = 0; i < jiArray.size(); i++) {
            jiTxt = jiTxt + jiArray.get(i) + " ";
        }
        TextView jiText = app.findViewById(R.id.ji);
        jiText.setText(jiTxt);
        mesMap.put("yi",yiArray);
        mesMap.put("ji",jiArray);
        TextView caishenText = app.findViewById(R.id.caishen);
        caishenText.setText(lunar.getDayPositionCaiDesc());
        TextView xishenText = app.findViewById(R.id.xishen);
        xishenText.setText(lunar.getDayPositionXiDesc());
        TextView fushenText = app.findViewById(R.id.fushen);
        fushenText.setText(lunar.getDayPositionFuDesc());
        TextView ygText = app.findViewById(R.id.yg);
        ygText.setText(lunar.getDayPositionYangGuiDesc());
        TextView zsText = app.findViewById(R.id.zs);
        zsText.setText(lunar.getDayTianShen());
        mesMap.put("zs",lunar.getDayTianShen());
        TextView csText = app.findViewById(R.id.cs);
        // The dialog copy has no spaces between its parts, unlike the text shown on screen.
        mesMap.put("cs","冲"+lunar.getDayChongShengXiao()+"煞"+lunar.getDaySha());
        csText.setText("冲" + lunar.getDayChongShengXiao() + "  煞" + lunar.getDaySha());
        TextView jrtsText = app.findViewById(R.id.jrts);
        mesMap.put("ts",lunar.getDayPositionTai());
        jrtsText.setText(lunar.getDayPositionTai());
        TextView jczxText = app.findViewById(R.id.jczx);
        jczxText.setText(lunar.getZhiXing() + "日");
        mesMap.put("jc",lunar.getZhiXing()+"日");
        TextView pzbjText = app.findViewById(R.id.pzbj);
        pzbjText.setText(lunar.getPengZuGan() + lunar.getPengZuZhi());
        // The two Peng Zu lines are kept as a list for the dialog but joined into one string for
        // the screen.
        List<String> lists=new ArrayList<>();
        lists.add(lunar.getPengZuGan());
        lists.add(lunar.getPengZuZhi());
        mesMap.put("bj",lists);
        TextView xxText = app.findViewById(R.id.xx);
        xxText.setText(lunar.getXiu() + lunar.getZheng() + lunar.getAnimal());
        mesMap.put("xx",lunar.getXiu()+lunar.getZheng()+lunar.getAnimal());
        TextView xsyjText = app.findViewById(R.id.xsyj);
        List xsyjArray = lunar.getDayXiongSha();
        String xsyjTxt = "";
        for (int i = 0; i < xsyjArray.size(); i++) {
            xsyjTxt = xsyjTxt + xsyjArray.get(i) + " ";
        }
        mesMap.put("xs",xsyjArray);
        xsyjText.setText(xsyjTxt);
        TextView jsyqText = app.findViewById(R.id.jsyq);
        List jsyqArray = lunar.getDayJiShen();
        String jsyqTxt = "";
        for (int i = 0; i < jsyqArray.size(); i++) {
            jsyqTxt = jsyqTxt + jsyqArray.get(i) + " ";
        }
        mesMap.put("js",jsyqArray);
        jsyqText.setText(jsyqTxt);
        timeList(lunar);
        TextView wxText = app.findViewById(R.id.wx);
        wxText.setText(lunar.getEightChar().getDayNaYin());
        mesMap.put("wx",lunar.getEightChar().getDayNaYin());
        nlYear = lunar.getYear();
        nlMonth = lunar.getMonth();
        nlDay = lunar.getDay();
        // lunar is reassigned above, so the anonymous listeners below need this effectively-final
        // copy to capture.
        Lunar finalLunar = lunar;
        app.findViewById(R.id.minus).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lunar previousDay = finalLunar.next(-1);
                updateMessage(mCalendarView.getSelectedCalendar(), previousDay.getYear(), previousDay.getMonth(), previousDay.getDay());
            }
        });
        app.findViewById(R.id.add).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Lunar nextDay = finalLunar.next(1);
                updateMessage(mCalendarView.getSelectedCalendar(), nextDay.getYear(), nextDay.getMonth(), nextDay.getDay());
            }
        });
        app.findViewById(R.id.showTime).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookTime(getContext());
            }
        });
        Button detailButton = app.findViewById(R.id.showButYJ);
        detailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookRes(app.getContext());
            }
        });
    }

    /**
     * Fills the header with the solar date, the lunar month and day in Chinese, and a ganzhi line
     * shaped like "X年 Y月 Z日 [属A] 周B". It also binds showYJ to the detail dialog, moreButton to the
     * table toggle and both date labels to calendarOpenShow, and these handlers are set again on
     * each render.
     */
    public void headerDetail(final Lunar lunar) {
        showYJ = app.findViewById(R.id.showYJ);
        showYJ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                lookRes(app.getContext());
            }
        });
        tableData = app.findViewById(R.id.tableData);
        moreButton = app.findViewById(R.id.moreButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When tableShow is true, the table is shown and the flag is cleared; otherwise
                // the table is hidden and the flag set, so the first click after setup hides it.
                if (tableShow) {
                    moreButton.setText("隐藏");
                    tableShow = false;
                    tableData.setVisibility(LinearLayout.VISIBLE);
                } else {
                    tableShow = true;
                    moreButton.setText("查看详情");
                    tableData.setVisibility(LinearLayout.GONE);
                }
            }
        });
        mYear = lunar.getDay();
        mCalendarView = app.findViewById(R.id.calendarView);
        mYear = mCalendarView.getCurYear();
        TextView yearTools = app.findViewById(R.id.year_tool);
        //设置新历日期
        yearTools.setText(lunar.getSolar().getYear() + "年" + lunar.getSolar().getMonth() + "月" + lunar.getSolar().getDay() + "日");
        yearTools.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarOpenShow();
            }
        });
        TextView tvLunar = app.findViewById(R.id.tv_lunar);
        tvLunar.setText(lunar.getMonthInChinese() + "月" + lunar.getDayInChinese());
        tvLunar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                calendarOpenShow();
            }
        });
        String yearGanZhi = lunar.getEightChar().getYear() + "年";
        String monthGanZhi = lunar.getEightChar().getMonth() + "月";
        String dayGanZhi = lunar.getEightChar().getDay() + "日";
        String weekText = "周" + lunar.getWeekInChinese();
        String shengXiaoText = "属" + lunar.getYearShengXiao();
        TextView tvLunar2 = app.findViewById(R.id.yinli_txt);
        String lunarDetail = yearGanZhi + " " + monthGanZhi + " " + dayGanZhi + " " + "[" + shengXiaoText + "]" + " " + weekText;
        tvLunar2.setText(lunarDetail);


    }

    /**
     * calendarShow starts false, so the first call shows the calendar and the next hides it again.
     */
    public void calendarOpenShow() {
        if (calendarShow) {
            calendarShow = false;
            mCalendarLayout.setVisibility(LinearLayout.GONE);
        } else {
            calendarShow = true;
            mCalendarLayout.setVisibility(LinearLayout.VISIBLE);
        }

    }

    /**
     * Builds one label per lunar double-hour of the shown day, made of its ganzhi followed by its
     * luck word, and redraws the row from scratch.
     */
    public void timeList(Lunar lunar) {
        List<LunarTime> lunarTimelists = lunar.getTimes();
        int shownDay = lunar.getDay();
        List times = new ArrayList<>();
        for (int i = 0; i < lunarTimelists.size(); i++) {
            times.add(i, lunarTimelists.get(i).getGanZhi() + lunarTimelists.get(i).getTianShenLuck());
        }
        LinearLayout showTime = app.findViewById(R.id.shichen);
        final Lunar today = Lunar.fromDate(new Date());

        // Cleared first so each render replaces the labels instead of appending a second set.
        showTime.removeAllViews();
        for (int i = 0; i < times.size(); i++) {
            LinearLayout layout = new LinearLayout(getContext());
            TextView tmp = new TextView(getContext());
            // Every label is fixed at 67 pixels wide.
            tmp.setMaxWidth(67);
            tmp.setMinWidth(67);
            String time = today.getTimeInGanZhi() + today.getTimeTianShenLuck() + today.getDay();
            int color = Color.BLACK;
            // A label turns red only when it plus the shown lunar day equals today's current hour
            // label plus today's lunar day. For example, with today on lunar day 5, the current
            // hour's label is red on any shown date whose lunar day is also 5 and that has a slot
            // with the same label.
            if (time.equals(times.get(i).toString() + shownDay)) {
                color = Color.RED;
            }
            tmp.setTextColor(color);
            tmp.setTextSize(16);
            tmp.setGravity(Gravity.CENTER);
            tmp.setText(times.get(i).toString());
            layout.addView(tmp);
            showTime.addView(layout);
        }

    }

    /**
     * Fills two ad containers using the host's adsStatus, so the fragment must be hosted in
     * MainActivity. The 3 and 6 are passed through to Ads unchanged.
     */
    public void ads() {
        MainActivity mainActivity = (MainActivity) getActivity();
        Ads ads = new Ads();
        LinearLayout linearLayout = app.findViewById(R.id.messageAds2);
        ads.init(getContext(), linearLayout, getActivity(), 3,mainActivity.adsStatus);
        LinearLayout bannerLayout = app.findViewById(R.id.hlBanner);
        ads.init(getContext(), bannerLayout, getActivity(), 6,mainActivity.adsStatus);
    }

    /**
     * Shows the shared TimeDialog instance over the given context, which must be an
     * AppCompatActivity; the cancel callback only prints a line.
     */
    public void lookTime(@NonNull Context context) {
        final TimeDialog monDialog = TimeDialog.getInstance();
        monDialog.showConfirmDialog((AppCompatActivity) context);
        monDialog.setMonDialogButtonClickListener(new TimeDialog.OnDialogButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                System.out.println("取消");
            }
        });
    }

    /**
     * Works like lookTime but hands WritDialog the current mesMap, so the dialog shows whatever
     * the last updateMessage stored.
     */
    public void lookRes(@NonNull Context context) {
        final WritDialog monDialog = WritDialog.getInstance();
        monDialog.showConfirmDialog((AppCompatActivity) context,mesMap);
        monDialog.setMonDialogButtonClickListener(new WritDialog.OnDialogButtonClickListener() {
            @Override
            public void onNegativeButtonClick() {
                System.out.println("取消");
            }
        });
    }


    @Override
    public void onClick(View view) {

    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the view reference so the fragment does not hold the destroyed layout.
        app = null;

    }


    @Override
    public void onCalendarOutOfRange(Calendar calendar) {

    }

    /**
     * The calendar reports a solar date, so it is converted first and updateMessage receives the
     * lunar values that Lunar.fromYmd expects.
     */
    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // 公历转农历
        Solar solar = Solar.fromYmd(calendar.getYear(), calendar.getMonth(), calendar.getDay());
        Lunar lunar = solar.getLunar();
        updateMessage(calendar, lunar.getYear(), lunar.getMonth(), lunar.getDay());
    }

    @Override
    public void onMonthChange(int year, int month) {

    }

    @Override
    public void onYearChange(int year) {

    }
}
