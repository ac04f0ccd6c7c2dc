package appcore.api.theme;

import java.io.File;

public class ThemeFile {

    public static String getFile(String normal) {
        if (normal.startsWith("file://")) {
            String path = normal.replaceAll("file://", "");
            if (!new File(path).exists()) {
                if (path.endsWith(".png")) {
                    path = path.substring(0, path.length() - ".png".length()) + "@3x.png";
                    if (!new File(path).exists()) {
                        path = path.substring(0, path.length() - "@3x.png".length()) + "@2x.png";
                    }
                } else if (path.endsWith(".jpg")) {
                    path = path.substring(0, path.length() - ".jpg".length()) + "@3x.jpg";
                    if (!new File(path).exists()) {
                        path = path.substring(0, path.length() - "@3x.jpg".length()) + "@2x.jpg";
                    }
                }
            }
            normal = "file://" + path;
        } else if (!new File(normal).exists()) {
            if (normal.endsWith(".png")) {
                normal = normal.substring(0, normal.length() - ".png".length()) + "@3x.png";
                if (!new File(normal).exists()) {
                    normal = normal.substring(0, normal.length() - "@3x.png".length()) + "@2x.png";
                }
            } else if (normal.endsWith(".jpg")) {
                normal = normal.substring(0, normal.length() - ".jpg".length()) + "@3x.jpg";
                if (!new File(normal).exists()) {
                    normal = normal.substring(0, normal.length() - "@3x.jpg".length()) + "@2x.jpg";
                }
            }
        }
        return normal;
    }

}
