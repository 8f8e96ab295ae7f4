package app.text;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lombok.EqualsAndHashCode;
import lombok.Generated;
import lombok.Getter;
import lombok.NonNull;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@EqualsAndHashCode
public final class ModuleDescriptor {
    private static final Logger logger = LogManager.getLogger(ModuleDescriptor.class);

    @Getter
    private final String spec;
    @Getter
    private final String group;
    @Getter
    private final String artifact;
    @Getter
    private final String version;
    @Getter
    private final List<Dependency> dependencies;
    @Getter
    private final ConfigList repository;
    @Getter
    private final PlatformValues filter;


    public ModuleDescriptor(@NonNull ConfigNode node) {
        if (node == null) throw new NullPointerException(nodeNullMessage());
        dependencies = new ArrayList<>();

        spec = node.stringValues().get(specKey());
        String[] specs = spec.split(specSeparator());
        if (specs.length != 3) throw new IllegalArgumentException(spec);
        group = specs[0];
        artifact = specs[1];
        version = specs[2];
        if (node.hasKey(dependenciesKey()))
            ((List<ConfigNode>) node.listsOf(ConfigNode.class).get(dependenciesKey()))
                    .stream()
                    .map(Dependency::new)
                    .forEach(dependencies::add);
        repository = node.hasKey(repositoryKey()) ?
                new ConfigList(node.nodeValues().get(repositoryKey())) : null;
        filter = node.hasKey(filterKey()) ?
                new PlatformValues(node.nodeValues().get(filterKey()))
                : null;
    }

    public String resolve(@NonNull String resolvable) {
        if (resolvable == null) throw new NullPointerException(resolvableNullMessage());
        return joinTemplateWithSuffix(normalizePath(), artifact, version, resolvable);
    }

    public boolean isResolvable() {
        return Dependency.allResolvable(dependencies);
    }

    @Override
    @Generated
    public String toString() {
        return formatDescriptor(spec, group, artifact, version, String.valueOf(dependencies),
                String.valueOf(repository), String.valueOf(filter));
    }

    public String toPath() {
        return joinTemplate(normalizePath(), artifact, version);
    }

    private String normalizePath() {
        return joinWithSeparators(
                group.replace('.', File.separatorChar),
                File.separatorChar, artifact, File.separatorChar, version, File.separatorChar);
    }

    private static String joinWithSeparators(String first, char firstSeparator, String second,
                                             char secondSeparator, String third, char thirdSeparator) {
        return new StringBuilder()
                .append(first).append(firstSeparator)
                .append(second).append(secondSeparator)
                .append(third).append(thirdSeparator)
                .toString();
    }

    private static String joinTemplate(String path, String name, String version) {
        return new StringBuilder()
                .append(path)
                .append(name)
                .append(nameSeparator())
                .append(version)
                .append(pathSuffix())
                .toString();
    }

    private static String joinTemplateWithSuffix(String path, String name, String version, String extra) {
        return new StringBuilder()
                .append(path).append(name)
                .append(nameSeparator())
                .append(version).append(nameSeparator())
                .append(extra)
                .append(pathSuffix())
                .toString();
    }

    private static String formatDescriptor(String spec, String group, String artifact, String version,
                                           String dependencies, String repository, String filter) {
        return new StringBuilder().append(beforeSpec()).append(spec)
                .append(beforeGroup()).append(group)
                .append(beforeArtifact()).append(artifact)
                .append(beforeVersion()).append(version)
                .append(beforeDependencies()).append(dependencies)
                .append(beforeRepository()).append(repository)
                .append(beforeFilter()).append(filter)
                .append(toStringEnd())
                .toString();
    }

    // XORs every long with the key and unpacks it into eight little-endian bytes
    private static byte[] decode(long[] data, long key) {
        byte[] bytes = new byte[data.length * 8];
        for (int i = 0; i < data.length; i++) {
            for (int j = 0; j < 8; j++) {
                bytes[i * 8 + j] = (byte) (int) ((data[i] ^ key) >> j * 8 & 0xffL);
            }
        }
        return bytes;
    }

    private static String nameSeparator() {
        byte[] bytes = decode(new long[]{-9110802230499313354L}, -9110802230499313381L);
        bytes = Arrays.copyOf(bytes, 1);
        return new String(bytes, 0, 1);
    }

    private static String resolvableNullMessage() {
        long[] data = {
                9022947162622029724L,
                8447833312435990938L,
                8808748334743316621L,
                7004148264171761106L,
                8657314797122757515L,
                1464122675626836883L
        };
        byte[] bytes = Arrays.copyOf(decode(data, 1464122675626836991L), 41);
        return new String(bytes, 0, 41);
    }

    private static String beforeDependencies() {
        byte[] bytes = decode(new long[]{-6887662430324063414L}, -7126525368650357914L);
        return new String(bytes);
    }

    private static String dependenciesKey() {
        byte[] bytes = decode(new long[]{-785642537392350207L}, -785642610996369037L);
        bytes = Arrays.copyOf(bytes, 5);
        return new String(bytes, 0, 5);
    }

    private static String repositoryKey() {
        byte[] bytes = decode(new long[]{-4190114263993335309L}, -4202463013609588330L);
        bytes = Arrays.copyOf(bytes, 7);
        return new String(bytes, 0, 7);
    }

    private static String pathSuffix() {
        byte[] bytes = decode(new long[]{-4726044584136017349L}, -4726044582229798891L);
        bytes = Arrays.copyOf(bytes, 4);
        return new String(bytes, 0, 4);
    }

    private static String nodeNullMessage() {
        long[] data = {
                3192465299818800368L,
                7070342467713300215L,
                3193877953213102581L,
                7070352415847801592L,
                882287055272868847L
        };
        byte[] bytes = Arrays.copyOf(decode(data, 882287055266813850L), 35);
        return new String(bytes, 0, 35);
    }

    private static String toStringEnd() {
        byte[] bytes = decode(new long[]{6476255633982426391L}, 6476255633982426430L);
        bytes = Arrays.copyOf(bytes, 1);
        return new String(bytes, 0, 1);
    }

    private static String beforeArtifact() {
        long[] data = {-3949620555098139410L, -6316781766340837215L};
        byte[] bytes = Arrays.copyOf(decode(data, -6316781766339562302L), 11);
        return new String(bytes, 0, 11);
    }

    private static String beforeRepository() {
        long[] data = {-3943638238178850164L, -6186798415237163052L};
        byte[] bytes = Arrays.copyOf(decode(data, -6186798415237158240L), 10);
        return new String(bytes, 0, 10);
    }

    private static String beforeSpec() {
        long[] data = {-426781028262273058L, -3284612083626141700L};
        byte[] bytes = Arrays.copyOf(decode(data, -3284612269829294446L), 13);
        return new String(bytes, 0, 13);
    }

    private static String beforeGroup() {
        long[] data = {8394397504033557166L, 7167750407695235835L, 441236694578277055L};
        byte[] bytes = Arrays.copyOf(decode(data, 441236694578276994L), 17);
        return new String(bytes, 0, 17);
    }

    private static String specSeparator() {
        byte[] bytes = decode(new long[]{-6857169370646710375L}, -6857169370646710365L);
        bytes = Arrays.copyOf(bytes, 1);
        return new String(bytes, 0, 1);
    }

    private static String beforeVersion() {
        long[] data = {-179671665615563916L, -7860788095522828746L};
        byte[] bytes = Arrays.copyOf(decode(data, -7860788095522819240L), 10);
        return new String(bytes, 0, 10);
    }

    private static String specKey() {
        byte[] bytes = decode(new long[]{-4477825960429987965L}, -4477825962085370131L);
        bytes = Arrays.copyOf(bytes, 4);
        return new String(bytes, 0, 4);
    }

    private static String beforeFilter() {
        long[] data = {-2298054282188970184L, -8832189189230314905L};
        byte[] bytes = Arrays.copyOf(decode(data, -8832189189230328044L), 10);
        return new String(bytes, 0, 10);
    }

    private static String filterKey() {
        byte[] bytes = decode(new long[]{7682326228787379711L}, 7705235061825461393L);
        bytes = Arrays.copyOf(bytes, 7);
        return new String(bytes, 0, 7);
    }
}
