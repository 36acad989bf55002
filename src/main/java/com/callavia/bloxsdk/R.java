package com.callavia.bloxsdk;

public final class R {
  private R() {}

  public static final class id {
    public static int tv_progress_dialog_message=0x7f0a0a83;

    private id() {}
  }

  public static final class layout {
    public static int progress_dialog_layout=0x7f0d026e;

    private layout() {}
  }

  public static final class string {
    public static int no_rules_match=0x7f1304d6;

    public static int please_wait=0x7f13059e;

    public static int rules_error=0x7f13066d;

    public static int rules_not_loaded=0x7f13066e;

    public static int rules_received=0x7f13066f;

    private string() {}
  }
}
