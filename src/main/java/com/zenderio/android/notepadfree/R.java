package com.zenderio.android.notepadfree;

public final class R {
    private R() {}

    public static final class color {
        public static int ic_launcher_background=0x7f010000;
        private color() {}
    }

    public static final class dimen {
        public static int bg_tooltip_padding_bottom=0x7f020000;
        public static int bg_tooltip_padding_left=0x7f020001;
        public static int bg_tooltip_padding_right=0x7f020002;
        public static int bg_tooltip_padding_top=0x7f020003;
        public static int bg_tooltip_pointer_padding_bottom=0x7f020004;
        private dimen() {}
    }

    public static final class drawable {
        public static int app_notes=0x7f030000;
        public static int blue_button=0x7f030001;
        public static int copy=0x7f030002;
        public static int delete=0x7f030003;
        public static int handwrite=0x7f030004;
        public static int ic_menu_compose=0x7f030005;
        public static int ic_menu_delete=0x7f030006;
        public static int ic_menu_edit=0x7f030007;
        public static int ic_menu_revert=0x7f030008;
        public static int ic_menu_save=0x7f030009;
        public static int live_folder_notes=0x7f03000a;
        public static int quickcontact_drop_shadow=0x7f03000b;
        public static int red_button=0x7f03000c;
        public static int share=0x7f03000d;
        public static int tooltip_arrow_down=0x7f03000e;
        public static int tooltip_arrow_up=0x7f03000f;
        public static int tooltip_bottom_frame=0x7f030010;
        public static int tooltip_top_frame=0x7f030011;
        public static int zoomin=0x7f030012;
        public static int zoomout=0x7f030013;
        private drawable() {}
    }

    public static final class id {
        public static int action_search=0x7f040000;
        public static int activity_main_tooltipRelativeLayout=0x7f040001;
        public static int clear=0x7f040002;
        public static int conv=0x7f040003;
        public static int copy=0x7f040004;
        public static int delete=0x7f040005;
        public static int done=0x7f040006;
        public static int drawcontainer=0x7f040007;
        public static int drawkanji=0x7f040008;
        public static int editresult=0x7f040009;
        public static int gridView=0x7f04000a;
        public static int handwrite=0x7f04000b;
        public static int ib_close=0x7f04000c;
        public static int ic_menu_delete=0x7f04000d;
        public static int mag=0x7f04000e;
        public static int mainText=0x7f04000f;
        public static int no1=0x7f040010;
        public static int no10=0x7f040011;
        public static int no11=0x7f040012;
        public static int no12=0x7f040013;
        public static int no2=0x7f040014;
        public static int no3=0x7f040015;
        public static int no4=0x7f040016;
        public static int no5=0x7f040017;
        public static int no6=0x7f040018;
        public static int no7=0x7f040019;
        public static int no8=0x7f04001a;
        public static int no9=0x7f04001b;
        public static int note=0x7f04001c;
        public static int other=0x7f04001d;
        public static int rl_custom_layout=0x7f04001e;
        public static int share=0x7f04001f;
        public static int strokes=0x7f040020;
        public static int subText=0x7f040021;
        public static int tooltip_bottomframe=0x7f040022;
        public static int tooltip_contentholder=0x7f040023;
        public static int tooltip_contenttv=0x7f040024;
        public static int tooltip_pointer_down=0x7f040025;
        public static int tooltip_pointer_up=0x7f040026;
        public static int tooltip_shadow=0x7f040027;
        public static int tooltip_topframe=0x7f040028;
        public static int tv=0x7f040029;
        public static int undo=0x7f04002a;
        private id() {}
    }

    public static final class layout {
        public static int action_bar=0x7f050000;
        public static int grid_layout=0x7f050001;
        public static int grid_layout2=0x7f050002;
        public static int main=0x7f050003;
        public static int moreresults=0x7f050004;
        public static int note_editor=0x7f050005;
        public static int note_editor2=0x7f050006;
        public static int pickkanji=0x7f050007;
        public static int popup=0x7f050008;
        public static int tooltip=0x7f050009;
        public static int topresults=0x7f05000a;
        private layout() {}
    }

    public static final class menu {
        public static int editor_options_menu=0x7f060000;
        public static int list_context_menu=0x7f060001;
        public static int list_options_menu=0x7f060002;
        private menu() {}
    }

    public static final class mipmap {
        public static int ic_launcher=0x7f070000;
        public static int ic_launcher_foreground=0x7f070001;
        public static int ic_launcher_round=0x7f070002;
        private mipmap() {}
    }

    public static final class raw {
        public static int haninfo=0x7f080000;
        public static int hanja=0x7f080001;
        private raw() {}
    }

    public static final class string {
        public static int app_name=0x7f090000;
        public static int button_ok=0x7f090001;
        public static int clear=0x7f090002;
        public static int conv=0x7f090003;
        public static int copy=0x7f090004;
        public static int copyright=0x7f090005;
        public static int delete=0x7f090006;
        public static int done=0x7f090007;
        public static int drawkanji=0x7f090008;
        public static int error_message=0x7f090009;
        public static int error_title=0x7f09000a;
        public static int explanation=0x7f09000b;
        public static int fuzzy=0x7f09000c;
        public static int giveup=0x7f09000d;
        public static int live_folder_name=0x7f09000e;
        public static int menu_add=0x7f09000f;
        public static int menu_copy=0x7f090010;
        public static int menu_delete=0x7f090011;
        public static int menu_open=0x7f090012;
        public static int menu_paste=0x7f090013;
        public static int menu_revert=0x7f090014;
        public static int menu_save=0x7f090015;
        public static int menuhint=0x7f090016;
        public static int more=0x7f090017;
        public static int nothing_to_save=0x7f090018;
        public static int notification=0x7f090019;
        public static int notificationtext=0x7f09001a;
        public static int notificationtitle=0x7f09001b;
        public static int pickexact=0x7f09001c;
        public static int pickexact1=0x7f09001d;
        public static int pickfuzzy=0x7f09001e;
        public static int pickfuzzy1=0x7f09001f;
        public static int pickfuzzy1pm1=0x7f090020;
        public static int pickfuzzypm1=0x7f090021;
        public static int plusminus1=0x7f090022;
        public static int preferencestitle=0x7f090023;
        public static int privacy=0x7f090024;
        public static int quit=0x7f090025;
        public static int reportstats=0x7f090026;
        public static int reportstats_off=0x7f090027;
        public static int reportstats_on=0x7f090028;
        public static int resolve_edit=0x7f090029;
        public static int resolve_title=0x7f09002a;
        public static int settings=0x7f09002b;
        public static int shownotification=0x7f09002c;
        public static int shownotification_off=0x7f09002d;
        public static int shownotification_on=0x7f09002e;
        public static int startwithsystem=0x7f09002f;
        public static int startwithsystem_off=0x7f090030;
        public static int startwithsystem_on=0x7f090031;
        public static int strokes=0x7f090032;
        public static int text_title=0x7f090033;
        public static int title_create=0x7f090034;
        public static int title_edit=0x7f090035;
        public static int title_edit_title=0x7f090036;
        public static int title_notes_list=0x7f090037;
        public static int undo=0x7f090038;
        public static int waitexact=0x7f090039;
        public static int waitfuzzy=0x7f09003a;
        private string() {}
    }

    public static final class style {
        public static int button_text=0x7f0a0000;
        private style() {}
    }
}
