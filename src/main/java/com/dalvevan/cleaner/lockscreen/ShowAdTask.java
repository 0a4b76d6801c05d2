/*
 * Runnable that releases the fragment's native ad template through clean().
 */
package com.dalvevan.cleaner.lockscreen;

class ShowAdTask implements Runnable {
    final LockScreenFragment fragment;
    ShowAdTask(LockScreenFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Any exception from clean() is logged under the ScreenFragment tag and swallowed, so it
        // never escapes to the thread running the task.
        try {
            if (fragment.nativeAdTemplate != null) {
                fragment.nativeAdTemplate.clean();
            }
        } catch (Exception e) {
            app.util.log.Logger.e("ScreenFragment", "Clean ad happen exception: " + e.getMessage());
        }
    }
}
