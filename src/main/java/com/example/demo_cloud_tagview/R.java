package com.example.demo_cloud_tagview;

public final class R {
    public static final class attr {
        public static final int lineMargin=0x7f010082;
        public static final int tagMargin=0x7f010083;
        public static final int textPaddingBottom=0x7f010087;
        public static final int textPaddingLeft=0x7f010084;
        public static final int textPaddingRight=0x7f010085;
        public static final int textPaddingTop=0x7f010086;
    }
    public static final class drawable {
        public static final int ic_launcher=0x7f020101;
    }
    public static final class id {
        public static final int tv_tag_item_contain=0x7f0c0358;
        public static final int tv_tag_item_delete=0x7f0c0359;
    }
    public static final class layout {
        public static final int tagview_item=0x7f0300e3;
    }
    public static final class styleable {
        public static final int[] TagView={
            0x7f010082, 0x7f010083, 0x7f010084, 0x7f010085,
            0x7f010086, 0x7f010087
        };
        public static final int TagView_lineMargin=0;
        public static final int TagView_tagMargin=1;
        public static final int TagView_textPaddingBottom=5;
        public static final int TagView_textPaddingLeft=2;
        public static final int TagView_textPaddingRight=3;
        public static final int TagView_textPaddingTop=4;
    }
}
