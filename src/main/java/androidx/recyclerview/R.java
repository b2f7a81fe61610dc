package androidx.recyclerview;

public final class R {
    private R() {}

    public static final class attr {
        public static final int fastScrollEnabled = 2130968856;
        public static final int fastScrollHorizontalThumbDrawable = 2130968857;
        public static final int fastScrollHorizontalTrackDrawable = 2130968858;
        public static final int fastScrollVerticalThumbDrawable = 2130968859;
        public static final int fastScrollVerticalTrackDrawable = 2130968860;
        public static final int layoutManager = 2130968940;
        public static final int recyclerViewStyle = 2130969159;
        public static final int reverseLayout = 2130969169;
        public static final int spanCount = 2130969236;
        public static final int stackFromEnd = 2130969251;

        private attr() {}
    }

    public static final class dimen {
        public static final int fastscroll_default_thickness = 2131165441;
        public static final int fastscroll_margin = 2131165442;
        public static final int fastscroll_minimum_range = 2131165443;
        public static final int item_touch_helper_max_drag_scroll_per_frame = 2131165498;
        public static final int item_touch_helper_swipe_escape_max_velocity = 2131165499;
        public static final int item_touch_helper_swipe_escape_velocity = 2131165500;

        private dimen() {}
    }

    public static final class id {
        public static final int item_touch_helper_previous_elevation = 2131362605;

        private id() {}
    }

    public static final class styleable {
        public static final int RecyclerView_android_clipToPadding = 1;
        public static final int RecyclerView_android_descendantFocusability = 2;
        public static final int RecyclerView_android_orientation = 0;
        public static final int RecyclerView_fastScrollEnabled = 3;
        public static final int RecyclerView_fastScrollHorizontalThumbDrawable = 4;
        public static final int RecyclerView_fastScrollHorizontalTrackDrawable = 5;
        public static final int RecyclerView_fastScrollVerticalThumbDrawable = 6;
        public static final int RecyclerView_fastScrollVerticalTrackDrawable = 7;
        public static final int RecyclerView_layoutManager = 8;
        public static final int RecyclerView_reverseLayout = 9;
        public static final int RecyclerView_spanCount = 10;
        public static final int RecyclerView_stackFromEnd = 11;
        public static final int[] RecyclerView = new int[]{16842948, 16842987, 16842993, 2130968856, 2130968857, 2130968858, 2130968859, 2130968860, 2130968940, 2130969169, 2130969236, 2130969251};

        private styleable() {}
    }
}
