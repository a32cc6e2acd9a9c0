/*
 * Saves and lists bn records through a ce store built from the cached ci configuration. Saving
 * looks up the rows matching the where clause that bn.a builds from record.a(). It inserts when no
 * row matches, updates when rows exist but none equals the record, and writes nothing when an
 * equal row is already stored.
 */
package com.amap.api.services.a;

import android.content.Context;

import com.galleza.windmoon.RemovePatchMonitor;

import java.util.List;

public class cj {
    private Context b;
    private ce a;

    /**
     * If the store cannot be built, a stays null, and the save method tries to create it again on
     * its next call.
     */
    public cj(Context context, boolean secondly) {
        RemovePatchMonitor.enter(66352);
        this.b = context;
        this.a = a(context, secondly);
        RemovePatchMonitor.exit(66352);
    }

    private ce a(Context context, boolean secondly) {
        ce store = null;
        RemovePatchMonitor.enter(66353);
        try {
            store = new ce(context, ce.a(ci.class));
        } catch (Throwable e) {
            if (!secondly) {
                ca.c(e, "sd", "gdb");
            }
        }
        RemovePatchMonitor.exit(66353);
        return store;
    }

    public void a(bn record) {
        RemovePatchMonitor.enter(66354);
        if (record == null) {
            RemovePatchMonitor.exit(66354);
            return;
        }
        try {
            if (this.a == null) {
                this.a = a(this.b, false);
            }
            String where = bn.a(record.a());
            List<bn> items = this.a.b(where, bn.class);
            if (items == null || items.size() == 0) {
                this.a.a(record);
            } else if (a(items, record)) {
                this.a.a(where, record);
            }
        } catch (Throwable th) {
            ca.c(th, "sd", "it");
        }
        RemovePatchMonitor.exit(66354);
    }

    /**
     * Returns true only when no loaded row equals item, so an update runs only when the stored
     * data differs.
     */
    private boolean a(List<bn> items, bn item) {
        RemovePatchMonitor.enter(66355);
        for (bn _item : items) {
            if (_item.equals(item)) {
                RemovePatchMonitor.exit(66355);
                return false;
            }
        }
        RemovePatchMonitor.exit(66355);
        return true;
    }

    /**
     * Reads with secondly true, so query errors go unreported; if the store is null, the resulting
     * error is caught here and null is returned instead of a list.
     */
    public List<bn> a() {
        RemovePatchMonitor.enter(66356);
        List<bn> list = null;
        try {
            list = this.a.a(bn.g(), bn.class, true);
        } catch (Throwable e) {
            e.printStackTrace();
        }
        RemovePatchMonitor.exit(66356);
        return list;
    }
}
