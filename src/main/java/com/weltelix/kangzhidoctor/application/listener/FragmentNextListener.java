/*
 * An empty Fragment subclass that adds no fields, methods or overrides.
 */
package com.weltelix.kangzhidoctor.application.listener;

import android.app.Fragment;

public class FragmentNextListener extends Fragment{
}
