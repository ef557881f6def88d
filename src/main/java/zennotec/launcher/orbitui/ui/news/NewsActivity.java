package zennotec.launcher.orbitui.ui.news;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import org.json.JSONArray;

import java.util.ArrayList;

import app.launcher.quickui.DelayedActionRunner;
import app.launcher.quickui.IconPickerAdapter;
import zennotec.launcher.orbitui.R;
import zennotec.launcher.orbitui.models.NewsArticle;
import zennotec.launcher.orbitui.ui.AppUtils;

/**
 * News screen opened from the home dial: fades in (DelayedActionRunner 8), loads the feed from the
 * launcher's server (AppUtils.BASE_URL + "news.json", {"articles": [{"title", "link"}]}) and lists
 * it through IconPickerAdapter, whose row tap opens the article's link.
 */
public class NewsActivity extends AppCompatActivity {
    public View fadeInView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news);
        fadeInView = findViewById(R.id.news_content);
        fadeInView.setAlpha(0f);
        TextView statusText = findViewById(R.id.news_status);
        ArrayList<NewsArticle> articles = new ArrayList<>();
        IconPickerAdapter adapter = new IconPickerAdapter(this, articles);
        RecyclerView list = findViewById(R.id.news_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        list.setAdapter(adapter);
        fadeInView.post(new DelayedActionRunner(this, 8));
        Volley.newRequestQueue(this).add(new JsonObjectRequest(Request.Method.GET, AppUtils.BASE_URL + "news.json", null,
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
}
