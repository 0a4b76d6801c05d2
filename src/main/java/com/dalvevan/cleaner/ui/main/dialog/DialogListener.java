/*
 * Empty marker interface; DialogPresenter stores an instance but calls nothing on it.
 */
package com.dalvevan.cleaner.ui.main.dialog;

public interface DialogListener {
}
