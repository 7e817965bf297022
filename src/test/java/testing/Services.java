package testing;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.alnero.yatrans.tool.voice.PlayService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The services that screens bind, as the system would hand them over. */
public final class Services {
    private Services() {
    }

    /** Makes binding PlayService hand over a running PlayService. */
    public static PlayService play() {
        Application app = RuntimeEnvironment.getApplication();
        PlayService service = Robolectric.setupService(PlayService.class);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, PlayService.class),
                new ComponentName(app, PlayService.class), service.onBind(null));
        return service;
    }
}
