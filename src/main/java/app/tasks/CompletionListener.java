package app.tasks;

/** Told by the CompletionQueue once its task completes. */
interface CompletionListener {
    void onComplete(Task task);
}
