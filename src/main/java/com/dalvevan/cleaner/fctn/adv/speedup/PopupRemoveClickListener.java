/*
 * Removes the long-pressed game by its package, the second "@"-separated field of its entry, and
 * closes the popup. It then rebuilds the grid from a fresh game list: a non-empty list gets a new
 * four-column adapter and the grid is shown, while an empty list switches to the empty view.
 */
package com.dalvevan.cleaner.fctn.adv.speedup;

import android.view.View;
import android.widget.PopupWindow;

import java.util.ArrayList;

class PopupRemoveClickListener implements View.OnClickListener
{
    final GameLongClickListener caca;

    final PopupWindow popup;

    PopupRemoveClickListener(GameLongClickListener caca , PopupWindow popup)
    {
        this.caca = caca;
        this.popup = popup;
    }

    @Override
    public void onClick(View v)
    {
        caca.adepter.outer.removeGame(caca.adepter.outer.gameList.get(caca.position).split("@")[1]);
        popup.dismiss();
        // The list is read again after removeGame, so the new adapter no longer contains the
        // removed game.
        ArrayList<String> games = caca.adepter.outer.getGameList();
        if(games.size() > 0)
        {
            caca.adepter.outer.gameGrid.setAdapter(caca.adepter.outer.new GameListAdepter(caca.adepter.outer.context , games , false));
            caca.adepter.outer.gameGrid.setNumColumns(4);
            caca.adepter.outer.showGameGrid();
        }
        else
        {
            caca.adepter.outer.showEmptyView();
        }
    }
}
