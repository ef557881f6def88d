package zennotec.launcher.orbitui.ui.news;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;

import java.util.ArrayList;

import app.launcher.quickui.DelayedActionRunner;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.ActionClickListener2;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * News screen opened from the home dial: fades in, loads the feed from the launcher's server
 * (AppUtils.BASE_URL + "api/news") and lists its articles; a tap opens the article's link.
 */
public class NewsActivity extends AppCompatActivity {
    public View fadeInView;
    private final ArrayList<NewsArticle> articles = new ArrayList<>();
    private final ArticleAdapter adapter = new ArticleAdapter(this);
    private TextView statusText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        fadeInView = findViewById(R.id.news_content);
        fadeInView.setAlpha(0f);
        statusText = findViewById(R.id.news_status);
        RecyclerView list = findViewById(R.id.news_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        fadeInView.post(new DelayedActionRunner(this, 8));
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, AppUtils.BASE_URL + "api/news", null,
                response -> {
                    JSONArray items = response.optJSONArray("articles");
                    for (int i = 0; items != null && i < items.length(); i++) {
                        articles.add(NewsArticle.fromJson(items.optJSONObject(i)));
                    }
                    adapter.notifyDataSetChanged();
                    statusText.setText(R.string.news_empty);
                    statusText.setVisibility(articles.isEmpty() ? View.VISIBLE : View.GONE);
                },
                error -> statusText.setText(R.string.news_failed)));
    }

    /** Lists the articles; each row's tap goes through ActionClickListener2's default case. */
    public static final class ArticleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        public final NewsActivity newsActivity;

        ArticleAdapter(NewsActivity newsActivity) {
            this.newsActivity = newsActivity;
        }

        @Override
        public int getItemCount() {
            return newsActivity.articles.size();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.news_item, parent, false);
            return new RecyclerView.ViewHolder(row) { };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            NewsArticle article = newsActivity.articles.get(position);
            ((TextView) holder.itemView.findViewById(R.id.news_title)).setText(article.title);
            ((TextView) holder.itemView.findViewById(R.id.news_source)).setText(article.source);
            holder.itemView.setOnClickListener(new ActionClickListener2(this, 16, article));
        }
    }
}
