/*
 * On a long press over a game icon, inflates a small popup with remove and uninstall actions and
 * shows it over the icon. Each action's listener receives this listener, for the adapter and
 * position, and the popup, so it can close the popup. Returning true consumes the long press, so
 * Android does not also fire a normal click.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.polaris.supercleaner.R;

class GameLongClickListener implements View.OnLongClickListener
{

    final GMBSTAA.GameListAdepter adepter;

    final int position;

    final ImageView icon;

    GameLongClickListener(GMBSTAA.GameListAdepter caca , int position , ImageView icon)
    {
        this.adepter = caca;
        this.position = position;
        this.icon = icon;
    }

    @Override
    public boolean onLongClick(View v)
    {
        View cacaView = adepter.inflater.inflate(R.layout.layout_game_grid_popup, null);
        PopupWindow popup = new PopupWindow(cacaView , LayoutParams.WRAP_CONTENT , LayoutParams.WRAP_CONTENT);

        TextView remove = (TextView) cacaView.findViewById(R.id.popupremove);
        TextView unistall= (TextView) cacaView.findViewById(R.id.popupunistall);

        try
        {
            String sb = adepter.outer.getResources().getString(R.string.str_unistall);
            // Capitalizes only the first letter, so "UNINSTALL" becomes "Uninstall". An empty
            // string makes substring(0, 1) throw; the catch logs it and the layout's own text
            // stays.
            unistall.setText(sb.substring(0, 1).toUpperCase() + sb.substring(1).toLowerCase());
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

        remove.setOnClickListener(new PopupRemoveClickListener(this , popup));

        unistall.setOnClickListener(new PopupUninstallClickListener(this , popup));

        // Outside-touchable, focusable and a non-null background together let a touch outside the
        // popup, or the back key, close it. ColorDrawable(0) is fully transparent, so the
        // background draws nothing.
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);
        ColorDrawable dw = new ColorDrawable(0);
        popup.setBackgroundDrawable(dw);
        popup.showAsDropDown(icon);
        popup.showAtLocation(icon,Gravity.CENTER,0 , 0);
        return true;
    }

}
