/*
 * Asks the system to uninstall the long-pressed game, then closes the popup. It sends
 * ACTION_DELETE with a URI such as "package:com.example.game", built from the second "@"-separated
 * field of the entry. The game grid is not refreshed here.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.PopupWindow;

class PopupUninstallClickListener implements View.OnClickListener
{
    final GameLongClickListener caca;

    final PopupWindow popup;

    PopupUninstallClickListener(GameLongClickListener caca , PopupWindow popup)
    {
        this.caca = caca;
        this.popup = popup;
    }

    @Override
    public void onClick(View v)
    {
        String uri = "package:" + caca.adepter.outer.gameList.get(caca.position).split("@")[1];
        caca.adepter.outer.context.startActivity(new Intent(Intent.ACTION_DELETE , Uri.parse(uri)));
        popup.dismiss();
    }
}
