// Stand-in for cn.iwgang.countdownview.DynamicConfig, written from
// module/preferential/view/PreferentialHeaderView: the look applied to a CountdownView at run time
// (time text colour, suffix colour, cell background colour and whether cells get a border; the cells
// here never draw a middle division line, so that flag only records the choice). Unset values leave
// the view's current look.
package cn.iwgang.countdownview;

public class DynamicConfig {

    Integer mTimeTextColor;
    Integer mSuffixTextColor;
    BackgroundInfo mBackgroundInfo;

    private DynamicConfig() {
    }

    public static class Builder {
        private final DynamicConfig mConfig = new DynamicConfig();

        public Builder setTimeTextColor(int color) {
            mConfig.mTimeTextColor = color;
            return this;
        }

        public Builder setSuffixTextColor(int color) {
            mConfig.mSuffixTextColor = color;
            return this;
        }

        public Builder setBackgroundInfo(BackgroundInfo info) {
            mConfig.mBackgroundInfo = info;
            return this;
        }

        public DynamicConfig build() {
            return mConfig;
        }
    }

    public static class BackgroundInfo {
        Integer mColor;
        Boolean mShowTimeBgDivisionLine;
        Boolean mShowTimeBgBorder;

        public BackgroundInfo setColor(int color) {
            mColor = color;
            return this;
        }

        public BackgroundInfo setShowTimeBgDivisionLine(boolean show) {
            mShowTimeBgDivisionLine = show;
            return this;
        }

        public BackgroundInfo setShowTimeBgBorder(boolean show) {
            mShowTimeBgBorder = show;
            return this;
        }
    }
}
