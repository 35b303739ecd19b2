package com.fc.nestedscrollview;

public final class R
{
    public static final class id
    {
        public static final int all = 2131296354;
        public static final int down = 2131296614;
        public static final int none = 2131297382;
        public static final int up = 2131298830;

        public id()
        {
        }
    }

    public static final class string
    {
        public static final int app_name = 2131624097;

        public string()
        {
        }
    }

    public static final class styleable
    {
        public static final int FCNestedScrollView_fc_is_linked_child = 0;
        public static final int FCNestedScrollView_fc_is_linked_parent = 1;
        public static final int FCNestedScrollView_fc_scroll_mode = 2;
        public static final int FCRecyclerView_fc_is_linked_parent = 0;
        public static final int FCRecyclerView_fc_scroll_mode = 1;
        public static final int FCSwipeRefreshLayout_fc_is_linked_child = 0;
        public static final int FCSwipeRefreshLayout_fc_is_pull_refresh_intercept = 1;
        public static final int FCWebView_fc_is_nested_scroll_enabled = 0;
        public static final int FCWebView_fc_scroll_mode = 1;
        public static final int[] FCNestedScrollView = {
            2130969054, 2130969055, 2130969058
        };
        public static final int[] FCRecyclerView = {
            2130969055, 2130969058
        };
        public static final int[] FCSwipeRefreshLayout = {
            2130969054, 2130969057
        };
        public static final int[] FCWebView = {
            2130969056, 2130969058
        };

        public styleable()
        {
        }
    }

    public static final class attr
    {
        public static final int fc_is_linked_child = 2130969054;
        public static final int fc_is_linked_parent = 2130969055;
        public static final int fc_is_nested_scroll_enabled = 2130969056;
        public static final int fc_is_pull_refresh_intercept = 2130969057;
        public static final int fc_scroll_mode = 2130969058;

        public attr()
        {
        }
    }

}
