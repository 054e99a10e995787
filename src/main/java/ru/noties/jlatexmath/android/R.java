package ru.noties.jlatexmath.android;

public final class R {

    private R() {}

    public static final class attr {

        private attr() {}

        public static int jlmv_alignHorizontal = 2130969300;
        public static int jlmv_alignVertical = 2130969301;
        public static int jlmv_background = 2130969302;
        public static int jlmv_latex = 2130969303;
        public static int jlmv_textColor = 2130969304;
        public static int jlmv_textSize = 2130969305;
    }

    public static final class id {

        private id() {}

        public static int center = 2131296663;
        public static int end = 2131297173;
        public static int start = 2131299240;
    }

    public static final class styleable {

        private styleable() {}

        public static int[] JLatexMathView = new int[] { 2130969300, 2130969301, 2130969302, 2130969303, 2130969304, 2130969305 };
        public static int JLatexMathView_jlmv_alignHorizontal = 0;
        public static int JLatexMathView_jlmv_alignVertical = 1;
        public static int JLatexMathView_jlmv_background = 2;
        public static int JLatexMathView_jlmv_latex = 3;
        public static int JLatexMathView_jlmv_textColor = 4;
        public static int JLatexMathView_jlmv_textSize = 5;
    }
}
