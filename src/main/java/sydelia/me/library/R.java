package sydelia.me.library;

public final class R {

    public static final class anim {

        public static final int enter_alpha = 2131034129;
        public static final int exit_alpha = 2131034130;
    }

    public static final class color {
        public static final int showmethod_end_color;
        public static final int showmethod_start_color;

        public static final int colorPrimaryDark = 2131492916;

        static {
            showmethod_end_color = 2131493114;
            showmethod_start_color = 2131493115;
        }
    }
}
