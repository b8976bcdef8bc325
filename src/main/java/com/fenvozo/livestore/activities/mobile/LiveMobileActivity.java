package com.fenvozo.livestore.activities.mobile;

import com.fenvozo.livestore.activities.LiveActivity;

/** The live player on phones: the same screen as on tablets and TVs. */
public class LiveMobileActivity extends LiveActivity {
}
