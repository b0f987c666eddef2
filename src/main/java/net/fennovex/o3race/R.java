package net.fennovex.o3race;

public final class R {
    public static final class attr {
    }
    public static final class color {
        public static final int colorAccent=0x7f050000;
        public static final int colorPrimary=0x7f050001;
        public static final int colorPrimaryDark=0x7f050002;
    }
    public static final class drawable {
        public static final int gc0000=0x7f020000;
        public static final int gc0100=0x7f020001;
        public static final int gc0101=0x7f020002;
        public static final int gc0102=0x7f020003;
        public static final int gc0103=0x7f020004;
        public static final int gc0110=0x7f020005;
        public static final int gc0111=0x7f020006;
        public static final int gc0120=0x7f020007;
        public static final int gc0200=0x7f020008;
        public static final int gc0201=0x7f020009;
        public static final int gc0300=0x7f02000a;
        public static final int gc0400=0x7f02000b;
        public static final int gc0401=0x7f02000c;
        public static final int gc0500=0x7f02000d;
        public static final int gc0600=0x7f02000e;
        public static final int gc0601=0x7f02000f;
        public static final int gc0700=0x7f020010;
        public static final int gc0701=0x7f020011;
        public static final int gc0900=0x7f020012;
        public static final int gc0901=0x7f020013;
        public static final int gm01=0x7f020014;
        public static final int gm02=0x7f020015;
        public static final int gm03=0x7f020016;
        public static final int gm04=0x7f020017;
        public static final int gm05=0x7f020018;
        public static final int gm10=0x7f020019;
        public static final int gm11=0x7f02001a;
        public static final int gm12=0x7f02001b;
        public static final int gm13=0x7f02001c;
        public static final int gm14=0x7f02001d;
        public static final int gm15=0x7f02001e;
        public static final int gm16=0x7f02001f;
        public static final int gm17=0x7f020020;
        public static final int gm18=0x7f020021;
        public static final int gm19=0x7f020022;
        public static final int gm1a=0x7f020023;
        public static final int gm1b=0x7f020024;
        public static final int gm20=0x7f020025;
        public static final int gm21=0x7f020026;
        public static final int gm22=0x7f020027;
        public static final int gm23=0x7f020028;
        public static final int gm24=0x7f020029;
        public static final int gm25=0x7f02002a;
        public static final int gm26=0x7f02002b;
        public static final int gm27=0x7f02002c;
        public static final int gm28=0x7f02002d;
        public static final int gm29=0x7f02002e;
        public static final int gm2a=0x7f02002f;
        public static final int gm2b=0x7f020030;
        public static final int gm30=0x7f020031;
        public static final int gm31=0x7f020032;
        public static final int gm32=0x7f020033;
        public static final int gm33=0x7f020034;
        public static final int gm34=0x7f020035;
        public static final int gm35=0x7f020036;
        public static final int gm36=0x7f020037;
        public static final int gm37=0x7f020038;
        public static final int gn01=0x7f020039;
        public static final int gn02=0x7f02003a;
        public static final int gn03=0x7f02003b;
        public static final int gn04=0x7f02003c;
    }
    public static final class mipmap {
        public static final int ic_launcher=0x7f030000;
    }
    public static final class raw {
        public static final int mus006=0x7f040000;
        public static final int mus038=0x7f040001;
        public static final int mus056=0x7f040002;
        public static final int mus106=0x7f040003;
        public static final int mus187=0x7f040004;
        public static final int mus261=0x7f040005;
        public static final int mus262=0x7f040006;
        public static final int mus263=0x7f040007;
        public static final int mus264=0x7f040008;
        public static final int mus265=0x7f040009;
        public static final int mus266=0x7f04000a;
        public static final int mus267=0x7f04000b;
        public static final int mus268=0x7f04000c;
        public static final int mus269=0x7f04000d;
        public static final int mus270=0x7f04000e;
        public static final int mus271_4=0x7f04000f;
        public static final int mus271_5=0x7f040010;
        public static final int mus272=0x7f040011;
        public static final int o3race=0x7f040012;
        public static final int s1=0x7f040013;
        public static final int s12=0x7f040014;
        public static final int s14=0x7f040015;
        public static final int s15=0x7f040016;
        public static final int s16=0x7f040017;
        public static final int s17=0x7f040018;
        public static final int s18=0x7f040019;
        public static final int s19=0x7f04001a;
        public static final int s2=0x7f04001b;
        public static final int s3=0x7f04001c;
        public static final int s4=0x7f04001d;
        public static final int s5=0x7f04001e;
        public static final int s6=0x7f04001f;
        public static final int s7=0x7f040020;
        public static final int s8=0x7f040021;
    }
    public static final class string {
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppTheme=0x7f070000;
    }
}
