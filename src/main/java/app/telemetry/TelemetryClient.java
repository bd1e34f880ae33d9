package app.telemetry;

import android.content.Context;

import com.google.android.gms.common.api.e_2;
import com.google.android.gms.common.api.f_2;
import com.google.android.gms.common.api.h_2;
import com.google.android.gms.common.api.i_2;
import com.google.android.gms.common.internal.s_2;
import com.google.android.gms.common.internal.t_2;
import com.google.android.gms.internal.base.zad;
import com.google.android.gms.tasks.Task;

import app.bag.ui.MessageHelper;

import app.parser.ParserFactory;

import k2.d_2;

public final class TelemetryClient extends i_2 {
    /**
     * Built once when the class loads and shared by every client.
     */
    public static final f_2 API;

    static {
        e_2 clientKey = new e_2();
        // Every client instance is created against this one API object.
        API = new f_2("ClientTelemetry.API", new ParserFactory(1), clientKey);
    }

    public TelemetryClient(Context context) {
        super(context, API, t_2.b, h_2.c);
    }

    /**
     * Each request becomes one call submitted through doBestEffortWrite; the returned Task carries
     * its outcome.
     */
    public final Task sendTelemetry(s_2 request) {
        com.google.android.gms.common.api.internal.s_2 f = new com.google.android.gms.common.api.internal.s_2();
        f.e = new d_2[] { zad.zaa };
        f.c = false;
        f.d = new MessageHelper(request, 4);
        return doBestEffortWrite(f.a());
    }
}
