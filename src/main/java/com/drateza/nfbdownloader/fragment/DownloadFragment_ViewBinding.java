/*
 * Assigns DownloadFragment's list, empty-list and ad template views from its inflated layout by
 * id, each cast to its field's type. ButterKnife.bind in onViewCreated reaches this constructor,
 * so a missing id throws before any Fetch or ad setup runs, and unbind leaves the fields as they
 * were set.
 */
package com.drateza.nfbdownloader.fragment;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.drateza.nfbdownloader.R;
import com.google.android.ads.nativetemplates.TemplateView;

import butterknife.internal.Utils;

public class DownloadFragment_ViewBinding implements Unbinder
{
    public DownloadFragment_ViewBinding(final DownloadFragment downloadFragment, final View view) {
        downloadFragment.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        downloadFragment.llNoList = Utils.findRequiredViewAsType(view, R.id.llNoList, "field 'llNoList'", LinearLayout.class);
        downloadFragment.template = Utils.findRequiredViewAsType(view, R.id.template, "field 'template'", TemplateView.class);
    }

    @Override
    public void unbind() {
    }
}
