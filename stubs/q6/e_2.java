package q6;

import java.util.LinkedHashMap;

/**
 * Stand-in for the push-messaging plug-in's token reporter: puts the token (empty when none
 * came) into the reply map and hands the map to the completion.
 */
public class e_2 {
    public static void b(Object owner, jd.n_2 completion, LinkedHashMap reply, e_2 plugin, pb.a_2 call, String token) {
        reply.put("token", token);
        completion.invoke(reply);
    }
}
