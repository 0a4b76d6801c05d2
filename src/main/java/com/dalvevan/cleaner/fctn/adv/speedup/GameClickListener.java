/*
 * On a tap, reads the game entry at this position and opens the SPDGMAA boost screen for the
 * package held in the entry's second "@"-separated field.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.view.View;

class GameClickListener implements View.OnClickListener
{
    final GMBSTAA.GameListAdepter adepter;

    final int position;

    GameClickListener(GMBSTAA.GameListAdepter caca , int position)
    {
        this.adepter = caca;
        this.position = position;
    }

    @Override
    public void onClick(View v)
    {
        String item = adepter.outer.gameList.get(position);
        String[] parts = item.split("@");
        String pkg = parts[1];
        SPDGMAA.start(adepter.context, pkg);
    }
}
