/*
 * Stores and reads New article records in the articles table through a Room database. Every method
 * passes a lambda to DBUtil.performBlocking, which supplies the connection. The lambda prepares a
 * statement, binds its parameters, steps it and closes it in a finally block. Read methods pass
 * the flags true, false and write methods pass false, true, so writes run inside a transaction.
 * All inserts go through one EntityInsertAdapter built in the constructor, and its bind positions
 * must stay aligned with the column list in its INSERT text.
 */
package app.articles;

import com.tinnhanh247.models.New;

import androidx.room.util.SQLiteStatementUtil;

import androidx.sqlite.SQLiteConnection;
import androidx.sqlite.SQLiteStatement;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import androidx.room.EntityInsertAdapter;
import androidx.room.util.DBUtil;
import androidx.room.RoomDatabase;

public final class ArticleDaoImpl implements ArticleDao {

    private final RoomDatabase database;
    /**
     * Built once per DAO and reused by every insert call; it pairs the INSERT text with the binder
     * below.
     */
    private final EntityInsertAdapter insertAdapter;

    public ArticleDaoImpl(RoomDatabase database) {
        this.database = database;
        this.insertAdapter = new EntityInsertAdapter() {
            @Override
            protected void bind(SQLiteStatement statement, Object entity) {
                bindArticle(statement, (New) entity);
            }

            @Override
            protected String createQuery() {
                // nullif(?, 0) turns a bound row id of 0 into NULL, so an article with row id 0 is
                // inserted without an explicit key value; OR ABORT makes a constraint clash fail
                // the insert instead of replacing the existing row.
                return "INSERT OR ABORT INTO `articles` (`_Id`,`id`,`thumb`,`title`,`source`,`publishedDate`,`catId`,`nextPage`,`homePage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Binds every column of the article; null text values are bound as SQL NULL.
            protected void bindArticle(SQLiteStatement statement, New article) {
                // Positions 1 to 9 follow the column list in createQuery, so adding or reordering
                // a column means changing both places.
                statement.bindLong(1, article.getRowId());
                if (article.getId() == null) {
                    statement.bindNull(2);
                } else {
                    statement.bindText(2, article.getId());
                }
                if (article.getThumb() == null) {
                    statement.bindNull(3);
                } else {
                    statement.bindText(3, article.getThumb());
                }
                if (article.getTitle() == null) {
                    statement.bindNull(4);
                } else {
                    statement.bindText(4, article.getTitle());
                }
                if (article.getSource() == null) {
                    statement.bindNull(5);
                } else {
                    statement.bindText(5, article.getSource());
                }
                if (article.getPublishedDate() == null) {
                    statement.bindNull(6);
                } else {
                    statement.bindText(6, article.getPublishedDate());
                }
                if (article.getCatId() == null) {
                    statement.bindNull(7);
                } else {
                    statement.bindText(7, article.getCatId());
                }
                statement.bindLong(8, article.getNextPage());
                // The flag is stored as 1 or 0, and getAll turns any nonzero value back into true.
                statement.bindLong(9, (long) (article.isHomePage() ? 1 : 0));
            }
        };
    }

    /**
     * Returns an empty list because none of the queries here need type converters.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<New> getAll() {
        // Reads every row into a new list; an empty table yields an empty list, never null.
        return (List) DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement statement = ((SQLiteConnection) connection).prepare("select * from articles");
            List<New> articles;
            try {
                // Each column is found by name once, before the loop, so the table's column order
                // does not matter; a missing column throws before any row is read.
                int rowIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "_Id");
                int idIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "id");
                int thumbIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "thumb");
                int titleIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "title");
                int sourceIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "source");
                int publishedDateIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "publishedDate");
                int catIdIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "catId");
                int nextPageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "nextPage");
                int homePageIndex = SQLiteStatementUtil.getColumnIndexOrThrow(statement, "homePage");
                articles = new ArrayList<>();
                while (statement.step()) {
                    New article = new New();
                    // _Id and nextPage are read as long and narrowed to int, so values beyond the
                    // int range would wrap.
                    article.setRowId((int) statement.getLong(rowIdIndex));
                    article.setId(statement.isNull(idIndex) ? null : statement.getText(idIndex));
                    article.setThumb(statement.isNull(thumbIndex) ? null : statement.getText(thumbIndex));
                    article.setTitle(statement.isNull(titleIndex) ? null : statement.getText(titleIndex));
                    article.setSource(statement.isNull(sourceIndex) ? null : statement.getText(sourceIndex));
                    article.setPublishedDate(statement.isNull(publishedDateIndex) ? null : statement.getText(publishedDateIndex));
                    article.setCatId(statement.isNull(catIdIndex) ? null : statement.getText(catIdIndex));
                    article.setNextPage((int) statement.getLong(nextPageIndex));
                    article.setHomePage((int) statement.getLong(homePageIndex) != 0);
                    articles.add(article);
                }
            } finally {
                // Closing in finally releases the statement even when a getter or setter throws
                // partway through a row.
                statement.close();
            }
            return articles;
        });
    }

    @Override
    public int getRowIdByArticleId(int articleId) {
        // Returns the _Id of the first row whose id matches, or 0 when no row matches; the int
        // argument is bound as a long.
        return (Integer) DBUtil.performBlocking(database, true, false, connection -> {
            SQLiteStatement statement = ((SQLiteConnection) connection).prepare("select _Id from articles where id = ?");
            long boundId = articleId;
            try {
                statement.bindLong(1, boundId);
                // step() returns false when there is no row, and that case maps to 0, so callers
                // cannot tell a missing article from a row whose id is 0.
                return statement.step() ? (int) statement.getLong(0) : 0;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void deleteAll() {
        // Removes all rows with one statement; running it on an empty table is not an error.
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement statement = ((SQLiteConnection) connection).prepare("delete from articles");
            try {
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void insert(New article) {
        DBUtil.performBlocking(database, false, true, connection -> {
            // The adapter prepares, binds and runs its INSERT on the given connection, inside the
            // write transaction that performBlocking opens.
            insertAdapter.insert((SQLiteConnection) connection, article);
            return null;
        });
    }

    @Override
    public void deleteById(int rowId) {
        // Deletes the row with this _Id; when no row matches, nothing changes and no error is
        // raised.
        DBUtil.performBlocking(database, false, true, connection -> {
            SQLiteStatement statement = ((SQLiteConnection) connection).prepare("delete from articles where _Id = ?");
            long boundId = rowId;
            try {
                statement.bindLong(1, boundId);
                statement.step();
            } finally {
                statement.close();
            }
            return null;
        });
    }
}
