/*
 * Describes one row of a news feed: one or two articles and an int type, or a row with no
 * articles. Both article constructors map their boolean to type 1 for true and 2 for false; the
 * boolean-only constructor gives 3 or 4.
 */
package app.model;

import com.tinnhanh247.models.New;

import java.util.ArrayList;
import java.util.List;

public class NewsFeed {

    private List articles;
    private int type;

    // Constructor
    public NewsFeed(New article, boolean topic) {
        this.articles = new ArrayList<>();
        this.articles.add(article);
        if (topic) {
            this.type = 1;
        } else {
            this.type = 2;
        }
    }

    // Constructor
    public NewsFeed(New article,  New article2, boolean hasBanner) {
        this.articles = new ArrayList<>();
        this.articles.add(article);
        this.articles.add(article2);

        if (hasBanner) {
            this.type = 1;
        } else {
            this.type = 2;
        }
    }

    // Constructor
    public NewsFeed(boolean advertisement){
        // articles is never assigned on this path, so getArticles returns null for types 3 and 4.
        if(advertisement){
            this.type = 3;
        }
        else {
            this.type = 4;
        }
    }

    // Get data
    public List getArticles(){
        return articles;
    }

    // Get type / 1 hoặc 2: có bài viết
    // 3 hoặc 4: không có bài viết
    public int getType() {
        return type;
    }

    @Override
    public String toString() {
        return "News{" +
                "articles=" + articles +
                ", type=" + type +
                '}';
    }
}
