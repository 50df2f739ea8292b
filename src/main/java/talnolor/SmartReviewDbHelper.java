/*
 * Opens a SQLite database with two tables, one for timestamped trigger events and one logging
 * feedback prompts by timestamp, each row tagged with an app version. Each time the database opens
 * writable, the feedback prompt store, if one was given, is notified.
 */
package talnolor;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class SmartReviewDbHelper extends SQLiteOpenHelper
{
  private static final String DATABASE_NAME = "smartreview.db";
  private static final int DATABASE_VERSION = 1;

  public final FeedbackPromptStore feedbackPromptStore;

  public SmartReviewDbHelper(Context context, FeedbackPromptStore feedbackPromptStore)
  {
    super(context, DATABASE_NAME, null, DATABASE_VERSION);
    this.feedbackPromptStore = feedbackPromptStore;
  }

  @Override
  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("CREATE TABLE triggerevents (" +
        "_id INTEGER PRIMARY KEY," +
        "timestamp INTEGER," +
        "eventtype INTEGER," +
        "appversion INTEGER" +
        " )");
    // With timestamp as primary key, two prompt log rows cannot share the same timestamp.
    db.execSQL("CREATE TABLE FeedbackPromptLog (" +
        "timestamp INTEGER PRIMARY KEY," +
        "appversion INTEGER" +
        " )");
  }

  @Override
  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }

  @Override
  public void onOpen(SQLiteDatabase db)
  {
    super.onOpen(db);

    // Read-only opens skip the notification.
    if (!db.isReadOnly())
    {
      if (feedbackPromptStore != null)
      {
        feedbackPromptStore.onDatabaseOpened();
      }
    }
  }
}
