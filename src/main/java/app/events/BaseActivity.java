package app.events;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base of every screen: the splash and all game screens run on AppCompat.
 */
public class BaseActivity extends AppCompatActivity {
}
