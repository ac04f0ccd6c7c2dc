package appcore.api.theme;

import java.io.File;

public class ThemeFile {

    public static String getFile(String normal) {
        if (normal.startsWith("file://")) {
            String path = normal.replaceAll("file://", "");
            if (!new File(path).exists()) {
                if (path.endsWith(".png")) {
                    path = path.replaceAll(".png", "@3x.png");
                    if (!new File(path).exists()) {
                        path = path.replaceAll("@3x.png", "@2x.png");
                    }
                } else if (path.endsWith(".jpg")) {
                    path = path.replaceAll(".jpg", "@3x.jpg");
                    if (!new File(path).exists()) {
                        path = path.replaceAll("@3x.jpg", "@2x.jpg");
                    }
                }
            }
            normal = "file://" + path;
        } else if (!new File(normal).exists()) {
            if (normal.endsWith(".png")) {
                normal = normal.replaceAll(".png", "@3x.png");
                if (!new File(normal).exists()) {
                    normal = normal.replaceAll("@3x.png", "@2x.png");
                }
            } else if (normal.endsWith(".jpg")) {
                normal = normal.replaceAll(".jpg", "@3x.jpg");
                if (!new File(normal).exists()) {
                    normal = normal.replaceAll("@3x.jpg", "@2x.jpg");
                }
            }
        }
        return normal;
    }

}
