/*
 * Declares the operations on stored New articles: reading, looking up, inserting and deleting.
 */
package app.articles;

import com.tinnhanh247.models.New;

import java.util.List;

public interface ArticleDao {
    List<New> getAll();

    int getRowIdByArticleId(int articleId);

    void deleteAll();

    void insert(New article);

    void deleteById(int rowId);
}
