/*
 * Carries a parsed deep link through the handler chain: the id and group from the URL, the
 * activity used to start screens and the main menu fragment, while toString shows only the id and
 * group.
 */
package com.brimevo.divantv.deeplink;

import android.app.Activity;

import com.brimevo.divantv.fragments.MainMenuFragment;

import lombok.AllArgsConstructor;
import lombok.Getter;
import lombok.NoArgsConstructor;
import lombok.Setter;
import lombok.ToString;

@Getter
@Setter
@NoArgsConstructor
@AllArgsConstructor
@ToString(of = {"id", "group"})
public class Request {
    private Integer id;
    private String group;
    private Activity context;
    private MainMenuFragment mmf;
}
