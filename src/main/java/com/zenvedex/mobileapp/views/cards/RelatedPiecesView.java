/*
 * Shows one package as a vertical entry in a list of related pieces: the constructor inflates the
 * layout into itself and binds its child views, and bindPackage then fills them from a package and
 * hides the separator under the last piece.
 */
package com.zenvedex.mobileapp.views.cards;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.zenvedex.mobileapp.R;
import com.zenvedex.mobileapp.api.models.shipments.ZenvedexPackage;
import com.zenvedex.mobileapp.views.PackageStatusView;
import com.zenvedex.mobileapp.views.RobotoTextView;

public class RelatedPiecesView extends LinearLayout {
    PackageStatusView packageStatusView;
    RobotoTextView title;
    RobotoTextView subtitle;
    View separator;

    public RelatedPiecesView(Context context) {
        super(context);
        initView();
    }

    protected void initView() {
        String inflater = Context.LAYOUT_INFLATER_SERVICE;
        LayoutInflater li = (LayoutInflater) getContext().getSystemService(inflater);
        // Attaching to this view makes the layout's children part of this view, which
        // ButterKnife.inject(this) then searches; before this the view fields are null.
        li.inflate(R.layout.view_relatedpieces, this, true);
        ButterKnife.inject(this);
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
    }

    public void bindPackage(ZenvedexPackage pkg, boolean isLastPiece) {
        // With no nickname the pin becomes the title and the subtitle is hidden; otherwise the
        // nickname is the title and the pin moves to the subtitle, which is made visible again in
        // case an earlier bind hid it.
        if (pkg.nickname == null || pkg.nickname.isEmpty()) {
            title.setText(pkg.pin);
            subtitle.setVisibility(View.GONE);
        } else {
            title.setText(pkg.nickname);
            subtitle.setText(pkg.pin);
            subtitle.setVisibility(View.VISIBLE);
        }
        packageStatusView.setPackage(pkg);
        // Only the last piece drops its separator, so entries are divided without a trailing line.
        separator.setVisibility((isLastPiece) ? GONE : VISIBLE);
    }

}
