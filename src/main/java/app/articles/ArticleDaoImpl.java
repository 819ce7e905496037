package app.articles;

import com.tinnhanh247.models.New;

import f1.i_2;

import h1.b_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import z0.e_2;
import z0.t_2;

public final class ArticleDaoImpl implements ArticleDao {

    private final t_2 database;
    private final e_2 insertAdapter;

    public ArticleDaoImpl(t_2 database) {
        this.database = database;
        this.insertAdapter = new e_2() {
            @Override
            protected void a(h1.e_2 statement, Object entity) {
                bindArticle(statement, (New) entity);
            }

            @Override
            protected String b() {
                // A rowId of 0 is bound as NULL by nullif, so an unsaved article never stores 0 as
                // its _Id. OR ABORT makes a conflicting row fail instead of replacing it.
                return "INSERT OR ABORT INTO `articles` (`_Id`,`id`,`thumb`,`title`,`source`,`publishedDate`,`catId`,`nextPage`,`homePage`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?)";
            }

            // Binds every column of the article; null text values are bound as SQL NULL.
            protected void bindArticle(h1.e_2 statement, New article) {
                // Bind positions 1 to 9 must follow the column order in the INSERT text above.
                statement.k(1, article.getRowId());
                if (article.getId() == null) {
                    statement.g(2);
                } else {
                    statement.i0(2, article.getId());
                }
                if (article.getThumb() == null) {
                    statement.g(3);
                } else {
                    statement.i0(3, article.getThumb());
                }
                if (article.getTitle() == null) {
                    statement.g(4);
                } else {
                    statement.i0(4, article.getTitle());
                }
                if (article.getSource() == null) {
                    statement.g(5);
                } else {
                    statement.i0(5, article.getSource());
                }
                if (article.getPublishedDate() == null) {
                    statement.g(6);
                } else {
                    statement.i0(6, article.getPublishedDate());
                }
                if (article.getCatId() == null) {
                    statement.g(7);
                } else {
                    statement.i0(7, article.getCatId());
                }
                statement.k(8, article.getNextPage());
                // The boolean is stored as 1 or 0; getAll reads any nonzero value back as true.
                statement.k(9, (long) (article.isHomePage() ? 1 : 0));
            }
        };
    }

    /**
     * No type converters are needed, so this returns the shared immutable empty list.
     */
    public static List getRequiredConverters() {
        return Collections.EMPTY_LIST;
    }

    @Override
    public List<New> getAll() {
        return (List) f1.b_2.c(database, true, false, connection -> {
            h1.e_2 statement = ((b_2) connection).L0("select * from articles");
            List<New> articles;
            try {
                // Columns are looked up by name once, before the loop, so the order of columns
                // from "select *" does not matter.
                int rowIdIndex = i_2.c(statement, "_Id");
                int idIndex = i_2.c(statement, "id");
                int thumbIndex = i_2.c(statement, "thumb");
                int titleIndex = i_2.c(statement, "title");
                int sourceIndex = i_2.c(statement, "source");
                int publishedDateIndex = i_2.c(statement, "publishedDate");
                int catIdIndex = i_2.c(statement, "catId");
                int nextPageIndex = i_2.c(statement, "nextPage");
                int homePageIndex = i_2.c(statement, "homePage");
                articles = new ArrayList<>();
                while (statement.B0()) {
                    New article = new New();
                    // _Id and nextPage are read as long and narrowed to int, so values beyond the
                    // int range wrap.
                    article.setRowId((int) statement.getLong(rowIdIndex));
                    article.setId(statement.isNull(idIndex) ? null : statement.v(idIndex));
                    article.setThumb(statement.isNull(thumbIndex) ? null : statement.v(thumbIndex));
                    article.setTitle(statement.isNull(titleIndex) ? null : statement.v(titleIndex));
                    article.setSource(statement.isNull(sourceIndex) ? null : statement.v(sourceIndex));
                    article.setPublishedDate(statement.isNull(publishedDateIndex) ? null : statement.v(publishedDateIndex));
                    article.setCatId(statement.isNull(catIdIndex) ? null : statement.v(catIdIndex));
                    article.setNextPage((int) statement.getLong(nextPageIndex));
                    article.setHomePage((int) statement.getLong(homePageIndex) != 0);
                    articles.add(article);
                }
            } finally {
                // The statement is closed even when reading a row throws.
                statement.close();
            }
            return articles;
        });
    }

    @Override
    public int getRowIdByArticleId(int articleId) {
        return (Integer) f1.b_2.c(database, true, false, connection -> {
            h1.e_2 statement = ((b_2) connection).L0("select _Id from articles where id = ?");
            long boundId = articleId;
            try {
                statement.k(1, boundId);
                // Only the first matching row is read. An empty result gives 0, the same value an
                // unsaved article carries.
                return statement.B0() ? (int) statement.getLong(0) : 0;
            } finally {
                statement.close();
            }
        });
    }

    @Override
    public void deleteAll() {
        f1.b_2.c(database, false, true, connection -> {
            h1.e_2 statement = ((b_2) connection).L0("delete from articles");
            try {
                // A single step runs the delete. No rows come back to read.
                statement.B0();
            } finally {
                statement.close();
            }
            return null;
        });
    }

    @Override
    public void insert(New article) {
        f1.b_2.c(database, false, true, connection -> {
            insertAdapter.c((b_2) connection, article);
            return null;
        });
    }

    @Override
    public void deleteById(int rowId) {
        f1.b_2.c(database, false, true, connection -> {
            h1.e_2 statement = ((b_2) connection).L0("delete from articles where _Id = ?");
            long boundId = rowId;
            try {
                statement.k(1, boundId);
                statement.B0();
            } finally {
                statement.close();
            }
            return null;
        });
    }
}
